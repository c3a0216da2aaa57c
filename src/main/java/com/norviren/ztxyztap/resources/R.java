package com.norviren.ztxyztap.resources;

public final class R {
    private R() {}

}
