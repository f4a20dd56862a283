/*
 * Names the transition animations addFragment can apply; fade in and out is the only one.
 */
package unnamed

enum class AnimationType {
    fadeInfadeOut
}
