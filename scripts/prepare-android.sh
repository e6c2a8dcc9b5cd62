#!/usr/bin/env bash
# Puts the AARs' classes on Maven's class paths, compiles the app's resources with theirs through
# aapt (writing R for every package), and builds native-lib for the JVM that runs the app.
# Arguments: the build directory, framework-res.apk, the JDK's home, the API's base address.
set -euo pipefail
target=$1 framework=$2 jdk=$3 api=$4
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/native" "$target/tmp"

unpack() { # list file, class output directory; prints each AAR's folder
    local i=0 aar dir
    tr ':' '\n' < "$1" | while IFS= read -r aar || [ -n "$aar" ]; do
        [ -n "$aar" ] || continue
        i=$((i + 1))
        dir="$target/aars/$(basename "$2")-$i-$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then
                unzip -qq -o "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ] # 11: no META-INF
            fi
        done
        echo "$dir"
    done
}

res=() packages=()
for dir in $(unpack "$target/aars.txt" "$target/classes"); do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
unpack "$target/test-aars.txt" "$target/test-classes" > /dev/null

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/app.ap_"

g++ -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -DAPI_BASE="\"$api\"" \
    src/main/cpp/native-lib.cpp -o "$target/native/libnative-lib.so"
