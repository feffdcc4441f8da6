#!/usr/bin/env bash
# Run by Maven in generate-sources: javac can't read AARs, so their classes.jar is unzipped onto the
# class path (Robolectric's androidx.test monitor onto the test class path), and Debian's aapt
# packages the manifest and resources (with android-crop's own) and writes the R classes.
set -euo pipefail
repo=$1
target=$2
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar"

unpack() { # $1: AAR path in the local repository, $2: where its classes go
    local dir="$target/aar/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$repo/$1" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$2"
}

unpack org/greenrobot/eventbus/3.3.1/eventbus-3.3.1.aar "$target/classes"
unpack com/android/volley/volley/1.2.1/volley-1.2.1.aar "$target/classes"
unpack com/tencent/mm/opensdk/wechat-sdk-android/6.8.0/wechat-sdk-android-6.8.0.aar "$target/classes"
unpack com/soundcloud/android/android-crop/1.0.1/android-crop-1.0.1.aar "$target/classes"
unpack androidx/test/monitor/1.8.0/monitor-1.8.0.aar "$target/test-classes"

aapt package -f -m --auto-add-overlay --extra-packages com.soundcloud.android.crop \
    -M src/main/AndroidManifest.xml -S src/main/res -S "$target/aar/android-crop-1.0.1/res" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_" -J "$target/generated-sources/r"
