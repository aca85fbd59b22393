// Stand-in for the image loading library's data fetcher (obfuscated name, outside code).
package com.bumptech.glide.load.data;

public interface e_2 {
}
