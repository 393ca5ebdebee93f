/*
 * Opens the whammy lesson with the seven shipped ballots and checks three things. A ballot field
 * refuses a repeated or out-of-range rank and fills in the last rank once two are set. Counting
 * produces each method's winners, and the two clear buttons empty the results and then the
 * ballots. The saver's XML round-trips the voter count and ballots. Ballots can also be replaced
 * by loading an XML string with a votercount and one vote element per voter.
 */
package nlvm.whammy;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import matti.xml.XmlAppletSaver;

/** The whammy lesson, opened with its params.xml: ballots from doc/whammy/voters.xml (7 voters). */
class WhammyAppletTest {

	private static WhammyApplet lesson() throws Exception {
		return (WhammyApplet) open("nlvm.whammy.WhammyApplet", "whammy", 600, 400,
				"xmlpath", "file:" + APP + "/doc/whammy/", "voterfile", "voters.xml");
	}

	@Test
	void ballotsRefuseDuplicateRanksAndFillInTheThird() throws Exception {
		WhammyApplet applet = lesson();
		// Switching to five voters hides the second set of fields: [1][0][4] stays visible while
		// [1][1][0] does not, and the first field starts blank.
		click(applet, applet.voters5Box);
		assertEquals(5, applet.getVoterCount());
		assertTrue(applet.voters5Box.isChecked());
		assertFalse(applet.voters7Box.isChecked());
		assertTrue(applet.ballotFields[1][0][4].isVisible());
		assertFalse(applet.ballotFields[1][1][0].isVisible());
		assertEquals("", applet.ballotFields[1][0][0].getText());

		click(applet, applet.ballotFields[1][0][0]);
		type(applet, "2");
		// Rank 2 is already taken on this ballot, so typing it again leaves the field empty. 3 is
		// accepted, and the one rank left, 1, appears in the third field.
		click(applet, applet.ballotFields[2][0][0]);
		type(applet, "2");
		assertEquals("", applet.ballotFields[2][0][0].getText());
		type(applet, "3");
		assertEquals("3", applet.ballotFields[2][0][0].getText());
		assertEquals("1", applet.ballotFields[3][0][0].getText());
		click(applet, applet.ballotFields[1][0][1]);
		// 7 is refused, and with this ballot still incomplete the count button stays disabled.
		type(applet, "7");
		assertEquals("", applet.ballotFields[1][0][1].getText());
		assertFalse(applet.countButton.isPressable());
		close(applet);
	}

	@Test
	void countingTheShippedBallotsThenClearingResultsAndVotes() throws Exception {
		WhammyApplet applet = lesson();
		assertEquals(7, applet.getVoterCount());
		assertTrue(applet.voters7Box.isChecked());
		click(applet, applet.countButton);
		// first places 3, 2, 2; rank sums 13, 14, 15; top-two places 5, 5, 4
		assertEquals("Classical", text(applet.pluralityFirst));
		assertEquals("Classical", text(applet.bordaFirst));
		// Country and Pop tie for fewest first places and both drop out
		assertEquals("Classical", text(applet.runoffFirst));
		assertEquals("", text(applet.runoffSecond));
		// Pop has the most last places; Classical beats Country head to head, 5 to 2
		assertEquals("Classical", text(applet.leastFirst));
		assertEquals("Classical", text(applet.voteFor2First));
		assertEquals("Country", text(applet.voteFor2Second));

		// Clear empties only the results and keeps the ballots, so counting stays possible; Clear
		// All also empties the ballots.
		click(applet, applet.clearButton);
		assertEquals("", text(applet.runoffFirst));
		assertTrue(applet.countButton.isPressable());
		click(applet, applet.clearAllButton);
		assertEquals("", applet.ballotFields[1][1][0].getText());
		assertFalse(applet.countButton.isPressable());
		close(applet);
	}

	@Test
	void leastFavoriteTies() throws Exception {
		WhammyApplet applet = lesson();
		String a = "<vote option1='1' option2='2' option3='3'/>", b = "<vote option1='2' option2='3' option3='1'/>",
				c = "<vote option1='3' option2='1' option3='2'/>";
		// a, b and c each put a different option last, three times each, so all three tie and are
		// listed in option order.
		load(applet, "<whammyConfig><votercount>9</votercount>" + a + a + a + b + b + b + c + c + c + "</whammyConfig>");
		click(applet, applet.countButton);
		assertEquals("Classical", text(applet.leastFirst));
		assertEquals("Country", text(applet.leastSecond));
		assertEquals("Pop", text(applet.leastThird));

		// Classical and Country are each last on three ballots, Pop on one: Pop wins
		String d = "<vote option1='1' option2='3' option3='2'/>";
		load(applet, "<whammyConfig><votercount>7</votercount>" + c + c + c + d + d + d + a + "</whammyConfig>");
		click(applet, applet.countButton);
		assertEquals("Pop", text(applet.leastFirst));
		assertEquals("", text(applet.leastSecond));
		close(applet);
	}

	@Test
	void saveThenLoadGivesBackTheVoterCountAndBallots() throws Exception {
		WhammyApplet applet = lesson();
		XmlAppletSaver saver = XmlAppletSaver.create(applet);
		assertInstanceOf(WhammySaver.class, saver);
		String saved = saver.writeToString();
		assertTrue(saved.contains("<votercount>7</votercount>"), saved);
		click(applet, applet.voters9Box);
		assertEquals(9, applet.getVoterCount());
		// Loading the saved text must restore seven voters and the seven box, and saving again
		// must give the identical string.
		load(applet, saved);
		assertEquals(7, applet.getVoterCount());
		assertTrue(applet.voters7Box.isChecked());
		assertEquals(saved, XmlAppletSaver.create(applet).writeToString());
		close(applet);
	}
}
