// Stand-in for the Baidu Map SDK (com.baidu.mapapi), written for this project.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay createOverlay();
}
