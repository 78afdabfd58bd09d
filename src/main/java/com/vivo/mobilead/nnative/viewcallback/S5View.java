package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as area 5 of its ad: NativeManager reports the area with a tap on it. */
public interface S5View {
}
