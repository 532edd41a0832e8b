package com.rennedor.images;

/**
 * The second connecting HUD. PlaybackActivity only declares a field of this type and never creates
 * or shows one.
 */
public class ConnectHUD1 {
}
