// Stand-in for Mp4Composer's FillMode: how the picture fits the output size.
package com.daasuu.mp4compose;

public enum FillMode {
    PRESERVE_ASPECT_FIT
}
