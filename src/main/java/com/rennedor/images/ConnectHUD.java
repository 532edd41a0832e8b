package com.rennedor.images;

/**
 * The connecting HUD. The activities only declare fields of this type and never create or show one.
 */
public class ConnectHUD {
}
