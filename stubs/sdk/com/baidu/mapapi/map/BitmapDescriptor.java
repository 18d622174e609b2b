// Stand-in for the Baidu Map SDK (com.baidu.mapapi), written for this project.
// An icon, named by its drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
