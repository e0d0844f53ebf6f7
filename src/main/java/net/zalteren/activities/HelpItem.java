/*
 * Holds one help entry's title and description, plus the HelpFragment it was created for.
 */
package net.zalteren.activities;

public final class HelpItem
{
	final HelpFragment fragment;
	public String title = "";
	public String description = "";
	
	public HelpItem(HelpFragment helpFragment, String title, String description) {
		this.fragment = helpFragment;
		this.title = title;
		this.description = description;        
    }
}
