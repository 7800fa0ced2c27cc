/*
 * Receives notice that a keyword fetch started, and its keywords.
 */
package app.launcher;

import com.peltazo.widelauncher.data.NewsKeyword;

public interface NaverTrendListener
{
	void onNaverTrendStarted();
	void onNaverTrendResult( NewsKeyword[] keywords );
}
