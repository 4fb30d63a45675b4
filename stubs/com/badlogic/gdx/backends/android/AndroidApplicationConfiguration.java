// Stand-in for libGDX's Android backend configuration (engine backend, not part of this build):
// the defaults are all the game uses.
package com.badlogic.gdx.backends.android;

/**
 * Empty here, while libGDX's class carries settings such as useAccelerometer and useImmersiveMode.
 */
public class AndroidApplicationConfiguration {
}
