// Stand-in for the CrystalRangeSeekbar library, which no registry serves: told of every change of the selected range.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
