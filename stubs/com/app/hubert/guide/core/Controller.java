// Stand-in for NewbieGuide (com.app.hubert.guide): not served by any registry; only the members this app calls.
// The app only receives it as a listener parameter; it has no members.
package com.app.hubert.guide.core;

public class Controller {
}
