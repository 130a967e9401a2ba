#!/bin/bash
# Unpacks the AARs that Maven copied to $T/aar-files: their classes go into $T/classes,
# their res/ folders join the app's own in one aapt run, which writes R.java for the app and for
# every library package (plus the library R packages the code reads) and the resource table $T/resources.ap_.
set -e
cd "$(dirname "$0")"
T=${1:-target}
EXTRA_PACKAGES=com.rance.chatui:com.zaaach.citypicker:com.baoyz.widget
mkdir -p $T/aar $T/classes $T/generated-sources/r
S=""; P=""
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename $f .aar)
  [ -d $d ] || unzip -qo $f -d $d
  # unzip exits 11 where a jar has no META-INF to leave out
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d $T/classes || [ $? = 11 ]; }; done
  if [ -d $d/res ]; then
    S="$S -S $d/res"
    P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
  fi
done
P="$P:$EXTRA_PACKAGES"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages ${P#:} -F $T/resources.ap_
