// Stand-in for the billing SDK's file location (a service that can't be had here): a path.
package com.adapty.utils;

public final class FileLocation {
    public final String path;

    public FileLocation(String path) {
        this.path = path;
    }
}
