/*
 * Lists screen identifiers; Tracker sends each constant's name, so renaming a constant changes the
 * reported name.
 */
package net.zalteren.analytics;

public enum ScreenName {
	StartUp, 
	PlayerDetail,
	DetailSearch,
	GetThePro,
	PurchasePro,
	Testing,
	LiveDBPro,
	LiveDBFree,
	InGameStatsPro,
	InGameStatsFree
}
