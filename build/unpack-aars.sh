#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar-files(-test) to target/aars(-test)/<artifact>,
# and rewrites the aapt2-only forms of their res/ that Debian's aapt 1 can't read.
set -e
cd "$1"
for f in aar-files/*.aar aar-files-test/*.aar; do
    [ -f "$f" ] || continue
    d=$(dirname "$f" | sed s/aar-files/aars/)/$(basename "$f" .aar)
    sum=$(md5sum < "$f")
    [ "$(cat "$d/.aar-md5" 2>/dev/null)" = "$sum" ] && continue
    rm -rf "$d"
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    echo "$sum" > "$d/.aar-md5"
    [ -d "$d/res" ] || continue
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:([^"]*)"#<attr name="android:\1"#g' {} +
    # ids that a layout names with @id/ before any @+id/: declare them all
    ids=$(grep -rhoE '@id/[A-Za-z0-9_]+' "$d/res" | sort -u | sed -E 's#@id/(.*)#<item type="id" name="\1"/>#')
    if [ -n "$ids" ]; then
        mkdir -p "$d/res/values"
        printf '<resources>\n%s\n</resources>\n' "$ids" > "$d/res/values/declared-ids.xml"
    fi
done
