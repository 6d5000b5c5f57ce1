# Unpacks the AARs that Maven copied to target/aar, puts their classes in target/classes and makes R
# with Debian's aapt for the app and for each library that has resources.
set -e
cd target/aar
res= packages=
for aar in *.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d ../classes
  if [ -s "$dir/R.txt" ]; then
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res="$res -S $dir/res"
    fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
rm -rf ../r && mkdir ../r
aapt package -f -m --auto-add-overlay --non-constant-id -M ../../src/main/AndroidManifest.xml \
  -S ../../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
  -J ../r --extra-packages "${packages#:}" -F ../resources.ap_
javac -nowarn -d ../classes $(find ../r -name R.java)
