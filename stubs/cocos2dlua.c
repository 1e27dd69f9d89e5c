/* Stand-in for the game's native Cocos2d-x library, libcocos2dlua.so: empty, so that Tank's
   System.loadLibrary("cocos2dlua") finds a library. The game itself is not part of this project. */
