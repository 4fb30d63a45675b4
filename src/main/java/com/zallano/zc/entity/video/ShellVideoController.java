package com.zallano.zc.entity.video;

/**
 * Controls the video of a native ad that has one.
 */
public class ShellVideoController {
}
