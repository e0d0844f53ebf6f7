// Stand-in for the Presage ad listener: a() when an ad was found, b() when there is none.
package io.presage.f;

public interface a_2 {

	/** An ad was found. */
	void a();

	/** There is no ad. */
	void b();
}
