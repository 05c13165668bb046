/*
 * Holds six public static int arrays of resource IDs, each in the fixed order of its initializer.
 * Because they are public arrays, any caller can reassign their elements.
 */
package app.obdevan.and.wpmusic;

//resource constants indentifiers for styleable attributes
public final class StyleableIds{
public static final int[] styleableGroupOne = {
	2130771981,2130771982
};
public static final int[] styleableGroupTwo = {
	16843039,
16843040,16843062,16843063,16843064,
16843068,16843071,
16843072
};
public static final int[] styleableGroupThree = {
	16843074,16843075
};
public static final int[] styleableGroupFour = {
	16842803
};
public static final int[] styleableGroupFive = {
	2130771968,2130771969,2130771970,2130771971,2130771972,
2130771973,2130771974,2130771975,2130771976,2130771977,2130771978,2130771979,2130771980
};
public static final int[] styleableGroupSix = {
	2130771983,2130771984
};


}
