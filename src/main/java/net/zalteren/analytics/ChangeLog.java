/*
 * Turns the app's "changes" XML resource into an HTML page of releases. getChangeLog looks up the
 * resource, and loadChangeLogHtml wraps the body in a small stylesheet and walks the parser. Each
 * release start tag goes to parseReleases, which reads that release's attributes and change
 * entries and returns with the parser on its closing tag. formatSummary converts bracket markup in
 * summaries and change texts into HTML tags.
 */
package net.zalteren.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ChangeLog {
	
	/**
	 * @return change log HTML built from the "changes" XML resource.
	 */
	public static String getChangeLog(Context context) {
		String changeLog = "";
		try {
			final String     packageName = context.getPackageName();
	        Resources    resources   = context.getPackageManager().getResourcesForApplication(packageName);
	        int resId       = resources.getIdentifier("changes", "xml", packageName);
	        changeLog = loadChangeLogHtml(resId, resources);
	    } 
		catch (Exception e) {
	         // Any exception from the package, identifier or getXml lookup becomes this returned
	         // error text instead of propagating; parse errors are handled inside
	         // loadChangeLogHtml and never reach here.
	         changeLog = "Error: " + e.getMessage();
	    }

	    return changeLog;
	}

	private static String formatSummary(String summary){
		String formatted = summary == null ? "" : summary;

		// Replacement runs only when a '[' is present. For example "[B]New[/B][BR]x" becomes
		// "<strong>New</strong><br />x", and "[url]PAGE[/url]label[/UrlDescEnd]" becomes an anchor
		// to PAGE with the text label.
		if (formatted.contains("[")){
			formatted = formatted  
		          .replace("[url]", "<a href='")  
		          .replace("[/url]", "'>")  
		          .replace("[/UrlDescEnd]", "</a>")  
		          .replace("[BR]", "<br />")  
		          .replace("[B]", "<strong>")  
		          .replace("[/B]", "</strong>")  
		          .replace("[FBPAGE]", "<a href='http://fanpage.example/app'>Fut15 FB-Page</a>")  
		          .replace("[EMAIL]", "<a href='mailto:support@mail.example'>e mail</a>") ;
		}
	    
		return formatted;
	}
	
	private static String parseReleases(XmlResourceParser xml) throws IOException,
    XmlPullParserException {
		String        tagName;
		int           eventType   = xml.getEventType();
		StringBuilder releaseLog  = new StringBuilder();

		releaseLog.append("<span style='font-size:15px; font-weight:bold;'>Release: ");
		// Attributes are read while the parser still sits on the release start tag; a missing
		// attribute yields null, which StringBuilder appends as the text "null".
		releaseLog.append(xml.getAttributeValue(null, "version"));
		releaseLog.append("</span>");

		releaseLog.append(" <span style='font-size:10px;'>(");
		releaseLog.append(xml.getAttributeValue(null, "releasedate"));
		releaseLog.append(")</span>");
		releaseLog.append("<br /> ");
		
		releaseLog.append(formatSummary(xml.getAttributeValue(null, "summary")));
		releaseLog.append("<ul>");
		
		// stops at the first end tag that does not close a change
		while (!((eventType == XmlPullParser.END_TAG) && !xml.getName().equals("change"))) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = xml.getName();

					if (tagName.equals("change")) {
						// Advances onto the change's text event before reading it; formatSummary
						// treats a null text as empty, so the item is still written.
						xml.next();
						releaseLog.append("<li>");
						releaseLog.append(formatSummary(xml.getText()));
						releaseLog.append("</li>");
					}
			}

			eventType = xml.next();
		}

		releaseLog.append("</ul>");
		return releaseLog.toString();
    }
	
	private static String loadChangeLogHtml(int resourceId, Resources resources) 
	{
		int             eventType       = -1;
		StringBuilder   changeLogHtml   = new StringBuilder();
		XmlResourceParser xml        = resources.getXml(resourceId);
		changeLogHtml.append("<html><head><style type=\"text/css\">h1 { margin-left: 0px; font-size: 12pt; }");
	    changeLogHtml.append("li { margin-left: 0px; font-size: 9pt;}");
	    changeLogHtml.append("ul { padding-left: 30px;}");
	    changeLogHtml.append("</style></head><body>");

	    try {
	    	eventType = xml.getEventType();
	    	
	    	while (eventType != XmlPullParser.END_DOCUMENT) {
	
				// Found a release tag
				if ((eventType == XmlPullParser.START_TAG) && xml.getName().equals("release")) { 
		           changeLogHtml.append(parseReleases(xml));
				}

				// parseReleases returns with the parser on the release's end tag, so this next()
				// resumes with whatever follows that release.
				eventType = xml.next();
	    	}
	     
		} catch (XmlPullParserException e) {
			// Errors are only logged; the HTML built so far is still closed and returned, so a
			// malformed file yields a partial page.
			Log.e("ChangeLogDialog", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("ChangeLogDialog", e.getMessage(), e);
		} finally {
			xml.close();
		}
	    changeLogHtml.append("</body></html>");
	    
	    return changeLogHtml.toString();
	}
	
}
