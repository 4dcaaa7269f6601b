#!/usr/bin/env bash
# Unpacks each AAR copied to $1/aar: its classes (and bundled libs) into $1/classes, its res folder
# into $1/res/<name>, its package name into $1/packages.txt. vlayout and the SmartRefreshLayout kernel are
# built on the old support library: their classes are relocated to androidx with jarjar first.
set -euo pipefail
target=$1
cd "$target"
rm -rf res packages.txt work && mkdir -p classes res work
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "work/$name"
  unzip -qo "$aar" -d "work/$name"
  jar="work/$name/classes.jar"
  if [[ $name == vlayout-* || $name == refresh-layout-kernel-* ]]; then
    cat > work/support.rules <<'RULES'
rule android.support.v7.widget.** androidx.recyclerview.widget.@1
rule android.support.v4.view.ViewPager** androidx.viewpager.widget.ViewPager@1
rule android.support.v4.view.** androidx.core.view.@1
rule android.support.v4.widget.** androidx.core.widget.@1
rule android.support.v4.content.** androidx.core.content.@1
rule android.support.v4.util.** androidx.core.util.@1
rule android.support.annotation.** androidx.annotation.@1
rule android.support.design.widget.AppBarLayout** com.google.android.material.appbar.AppBarLayout@1
rule android.support.design.widget.CoordinatorLayout** androidx.coordinatorlayout.widget.CoordinatorLayout@1
RULES
    java -cp 'tools/*' org.pantsbuild.jarjar.Main process work/support.rules "$jar" "work/$name/relocated.jar"
    jar="work/$name/relocated.jar"
  fi
  [ -f "$jar" ] && unzip -qo "$jar" -d classes
  for lib in "work/$name"/libs/*.jar; do
    [ -f "$lib" ] && unzip -qo "$lib" -d classes
  done
  if [ -d "work/$name/res" ] && [ -n "$(ls -A "work/$name/res")" ]; then
    cp -r "work/$name/res" "res/$name"
    # aapt 10 knows no <id> tag: the same declaration as an <item type="id">
    find "res/$name" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "work/$name/AndroidManifest.xml" | head -1 >> packages.txt
  fi
done
touch packages.txt
