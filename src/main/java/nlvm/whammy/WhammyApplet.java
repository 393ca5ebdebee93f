/*
 * Runs a ranked-ballot demo in which 5, 7 or 9 voters each rank three genres from 1 to 3 in a grid
 * of text fields, then counts those ballots under five schemes and shows each scheme's winner. All
 * three grid sizes are built up front in createComponents, and only the grid picked by voterCount
 * and sizeIndex is shown. ballotFields[genre][sizeIndex][voter column] holds each rank, so every
 * check and count reads from the current grid only. Keystrokes go through onCharTyped, which
 * cleans the entry, rejects repeated ranks and enables Count Ballots once every ballot is
 * complete; Count then runs the tallies through updateAllResults. onStart either fills preset
 * ballots or passes an XML path to a WhammyLoader, and parseVoterCount and setBallot take a count
 * and ballots from outside, so the widgets from createComponents must exist first.
 */
package nlvm.whammy;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.gui.MTextField;
import matti.gui.widget.Pressable;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonGroup;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.projection.ObjectList;
import matti.projection.StringEnumeration;
import matti.text.TextField;
import matti.text.TextFieldListener;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlAppletSaver;

/**
 * Acts as its own listener: buttonReleased handles the Count, Clear and Clear All buttons,
 * checkChanged the voter-count boxes, and onCharTyped and onEnter the ballot fields;
 * createComponents and createColumns register this object with each of them.
 */
public class WhammyApplet
  extends MApplet
  implements ButtonListener,
             CheckListener,
             TextFieldListener {

  // Voter count: 5, 7, or 9.
  int voterCount = 9;
  // 0 --> 5 voters, 1 --> 7 voters, 2 --> 9 voters.
  int sizeIndex = 2;


  // Constants describing placement of major screen parts.
  int gridTop = 40;
  /**
   * Left edge of the ballot grid; the genre labels fill the 80-pixel band from x = 5 up to here.
   */
  int gridLeft = 85;
  /**
   * Rows are stacked from gridTop: column letters at gridTop and genre row j at gridTop + j *
   * rowHeight, so the grid ends at 40 + 4 * 25 = 140.
   */
  int rowHeight = 25;
  /**
   * Index 0 is a placeholder, so genre numbers 1 to 3 can serve both as row indices in
   * ballotFields and as vote-array indices in the tallies, and still read names directly.
   */
  String[] genreNames = { "?", "Classical", "Country", "Pop" };

  /**
   * Default ballots, one row per voter column, giving the ranks of Classical, Country and Pop in
   * that order; onStart uses the first voterCount rows, and the 9 rows cover the largest grid. Six
   * rows rank 1, 2, 3 and three rank 1, 3, 2, so Classical gets every first place and wins
   * plurality, Borda (totals 9, 21, 24), runoff, least favorite and vote for 2.
   */
  int[][] presetOrders = { { 1, 2, 3 },
                           { 1, 3, 2 },
                           { 1, 2, 3 },
                           { 1, 2, 3 },
                           { 1, 2, 3 },
                           { 1, 3, 2 },
                           { 1, 2, 3 },
                           { 1, 3, 2 },
                           { 1, 2, 3 } };


  // Screen Components.
  MTextField titleLabel;
  // 3 row headers.
  MTextField[] genreLabels;

  // Major arrays to be displayed and modified.
  // Column headers are A = 0, B = 1, C = 2, D = 3, E = 4, F = 5, etc.
  // first array index is with respect to sizeIndex.
  MTextField[][] columnHeaders;
  // Order of ballot fields is: ballotFields[preferenceRowIndex (1, 2, 3)]
  //                                       [sizeIndex (0=5 voters, 1=7, 2=9)]
  //                                       [voterColIndex ("A"=0, "B"=1, etc.)]
  TextField[][][] ballotFields = new TextField[4][][];

  // Count, Clear actions.
  Button countButton, clearButton;

  // Status line, hidden.
  MTextField statusLabel;

  // Voting scheme, winner labels.
  MTextField schemeLabel, winnerLabel;

  // Actual screen slots---3 slots each, plurality, borda, etc.
  MTextField pluralityHeader, pluralityFirst, pluralitySecond, pluralityThird;
  /**
   * Result slots fill from the top: the first slot takes the winner, and the lower slots take only
   * a genre tied for the win, or all three names on a three-way tie.
   */
  MTextField bordaHeader, bordaFirst, bordaSecond, bordaThird;
  /**
   * The second runoff slot shows the other finalist only when the head-to-head count ends level.
   */
  MTextField runoffHeader, runoffFirst, runoffSecond, runoffThird;
  // Note: least is split into 2 header fields.
  MTextField leastHeader, favoriteHeader;
  /**
   * leastSecond and leastThird are written only on a three-way tie; otherwise updateLeastResult
   * names a single genre.
   */
  MTextField leastFirst, leastSecond, leastThird;
  MTextField voteFor2Header, voteFor2First, voteFor2Second, voteFor2Third;

  // 5-voter, 7-voter, 9-voter checkboxes and checkbox group;
  // also "clear all votes" button.
  IconCheckBox voters5Box, voters7Box, voters9Box;
  /**
   * setVoterCount sets all three boxes explicitly, so the checked box matches the count it sets.
   */
  ButtonGroup voterCountGroup;
  /**
   * Clears every grid, not only the visible one.
   */
  Button clearAllButton;

  // Various fonts.
  MFont boldFont = new MFont("sans serif", 1, 16);
  MFont plainFont = new MFont("sans serif", 0, 16);
  MFont smallFont = new MFont("sans serif", 1, 12);

  public WhammyApplet() {
    // Components are placed by explicit setBounds2 calls in createComponents and createColumns.
    manualLayout = true;
  }

  /**
   * Checks only the first voterCount columns of the current grid, and the & filled in the loop
   * condition stops at the first column with an empty rank. Any non-empty text counts, because
   * onCharTyped leaves each field as a single 1, 2 or 3, or empty.
   */
  private final boolean allBallotsFilled() {
    boolean filled = true;
    for (int i = 0; i < voterCount & filled; i++) {
      if (ballotFields[1][sizeIndex][i].getText().length() == 0)
        filled = false;
      else if (ballotFields[2][sizeIndex][i].getText().length() == 0)
        filled = false;
      else if (ballotFields[3][sizeIndex][i].getText().length() == 0)
        filled = false;
    }
    return filled;
  }

  ///////////////////////////// BUTTON LISTENER //////////////////////////////
  public void buttonPressed(Pressable pSource) { }
  /**
   * Count runs the tallies only when every ballot is complete, then swaps availability so the
   * results can be cleared; with an incomplete grid it just disables Count, which a later edit
   * re-enables. Clear Results empties the slots and re-enables Count only if the ballots are still
   * complete.
   */
  public void buttonReleased(Pressable pSource) {
    if (pSource == countButton) {
      if (allBallotsFilled()) {
        updateAllResults();
        countButton.setAvailable(false);
        clearButton.setAvailable(true);
      }
      else {
        countButton.setAvailable(false);
      }
    }
    else if (pSource == clearAllButton) {
      clearAllVotes();
    }
    else if (pSource == clearButton) {
      clearResults();
      clearButton.setAvailable(false);
      countButton.setAvailable(allBallotsFilled());
    }
  }


  // Error checking for ballot text fields.
  public void onCharTyped(TextField pTextField, char pC) {
    // Any edit makes the shown results stale, so they are emptied and Clear is disabled before the
    // entry is checked.
    clearResults();
    clearButton.setAvailable(false);

    // Keep only the first character, and only if it is 1, 2 or 3.
    String temp = "123";
    String answer = pTextField.getText();
    // Only the first character is kept, and "123".indexOf then rejects anything else; an empty
    // entry stays empty, since indexOf of "" is 0.
    if (answer.length() > 1)
      answer = answer.substring(0, 1);
    if (temp.indexOf(answer) < 0)
      answer = "";
    // Written back before the column is read, so v1, v2 and v3 below include the cleaned entry.
    pTextField.setText(answer);

    if (answer.length() > 0) {
      // Find voter column.
      int[] tempArray = findBallot(sizeIndex, pTextField);

      // Ranks of the edited voter column for Classical, Country and Pop; findBallot returns that
      // column in element 0.
      String v1 = ballotFields[1][sizeIndex][tempArray[0]].getText();
      String v2 = ballotFields[2][sizeIndex][tempArray[0]].getText();
      String v3 = ballotFields[3][sizeIndex][tempArray[0]].getText();

      String newAvailables, newUsed;
      // allStrings starts with all three ranks and loses each rank already used, so once two
      // distinct ranks are set, the one left over is the missing rank.
      String allStrings = "123";

      // Reject duplicate ranks; once two ranks are set, fill in the remaining one.
      if (v1.length() > 0) {
        newAvailables = "";
        newUsed = newAvailables + v1;
        // With v1 "2" and v2 "3", allStrings goes from "123" to "13" to "1", and the empty Pop
        // field is filled with "1".
        allStrings = removeSubstring(allStrings, v1);

        if (v2.length() > 0) {
          if (newUsed.indexOf(v2) == -1) {
            newUsed = newUsed + v2;
            allStrings = removeSubstring(allStrings, v2);

            if (v3.length() > 0) {
              // A third rank equal to either of the first two clears the entry just typed,
              // whichever field that was.
              if (newUsed.indexOf(v3) == -1)
                ;
              else
                answer = "";
            }
            else {
              // v3 is empty here, and removeSubstring returns its input unchanged for an empty
              // pattern, so allStrings keeps the single remaining rank.
              allStrings = removeSubstring(allStrings, v3);
              ballotFields[3][sizeIndex][tempArray[0]].setText (allStrings);
            }
          }
          else
            answer = "";
        }
        else if (v3.length() > 0) {
          // With Classical and Pop set but not Country, a distinct Pop rank fills Country with the
          // leftover rank, and a repeated one clears the typed entry.
          if (newUsed.indexOf(v3) == -1) {
            allStrings = removeSubstring(allStrings, v3);
            ballotFields[2][sizeIndex][tempArray[0]].setText(allStrings);
          }
          else
            answer = "";
        }
      }
      else if (v2.length() > 0) {
        newAvailables = "";
        newUsed = newAvailables + v2;
        allStrings = removeSubstring(allStrings, v2);

        if (v3.length() > 0) {
          // With Country and Pop set but not Classical, a distinct pair fills Classical the same
          // way.
          if (newUsed.indexOf(v3) == -1) {
            allStrings = removeSubstring(allStrings, v3);
            ballotFields[1][sizeIndex][tempArray[0]].setText(allStrings);
          }
          else
            answer = "";
        }
      }
    }

    // Writes the final entry, which is emptied if it repeated a rank in its column.
    pTextField.setText(answer);

    // Count stays available only while every visible ballot has all three ranks.
    countButton.setAvailable(allBallotsFilled());
  }


  // Empties all result slots.
  private final void clearResults() {
    // Empties all 15 result slots, so the tallies, which write only the slots they need, leave no
    // stale names below a new winner.
    pluralityFirst.setText ("");
    pluralitySecond.setText ("");
    pluralityThird.setText ("");
    bordaFirst.setText ("");
    bordaSecond.setText ("");
    bordaThird.setText ("");
    runoffFirst.setText ("");
    runoffSecond.setText ("");
    runoffThird.setText ("");
    leastFirst.setText ("");
    leastSecond.setText ("");
    leastThird.setText ("");
    voteFor2First.setText ("");
    voteFor2Second.setText ("");
    voteFor2Third.setText ("");
  }


  /**
   * Borda here sums each genre's rank numbers over all current voters, so the lowest total wins; a
   * field whose getIntegerValue is null adds nothing. votes[0] is an unused placeholder that keeps
   * indices in line with genreNames.
   */
  private final void updateBordaResult() {
    int[] votes = { -1, 0, 0, 0 };

    for (int i = 0; i < voterCount; i++) {
      Integer temp = ballotFields[1][sizeIndex][i].getIntegerValue();
      if (temp != null)
        votes[1] += temp.intValue();
      temp = ballotFields[2][sizeIndex][i].getIntegerValue();
      if (temp != null)
        votes[2] += temp.intValue();
      temp = ballotFields[3][sizeIndex][i].getIntegerValue();
      if (temp != null)
        votes[3] += temp.intValue();
    }

    // max ends on the lowest total, and max2 on a genre tied with it, or on max itself when there
    // is no tie. With totals 12, 12, 18, votes[2] == votes[1] sets max2 to 2, Pop changes nothing,
    // and Classical shows first with Country second.
    int max = 1; // lowest rank total wins
    int max2 = 1;
    if (votes[2] < votes[max]) {
      max = 2;
      max2 = 2;
    }
    else if (votes[2] == votes[max]) {
      max2 = 2;
    }
    if (votes[3] < votes[max]) {
      max = 3;
      max2 = 3;
    }

    else if (votes[3] == votes[max]) {
      max2 = 3;
    }

    // 3-way tie.
    if (votes[1] == votes[2] && votes[2] == votes[3]) {
      // A three-way tie lists all genres in genre order instead of choosing a winner.
      bordaFirst.setText(genreNames[1]);
      bordaSecond.setText(genreNames[2]);
      bordaThird.setText(genreNames[3]);
      return;
    }

    // Note: even if max and max2 are equal, the output is still
    // correct. Instead of setting textField twice, just set each field at most once.
    bordaFirst.setText (genreNames[max]);
    // The second slot is written only for a two-way tie; otherwise it keeps the empty text
    // clearResults left.
    if (max2 != max)
      bordaSecond.setText (genreNames[max2]);
  }


  /**
   * Least Favorite finds the genre ranked last most often and sets it aside, then picks the winner
   * from the other two.
   */
  private final void updateLeastResult() {
    int[] votes = { -1, 0, 0, 0 };
    for (int i = 0; i < voterCount; i++) {
      // Each ballot counts one last-place vote: for Classical or Country if its rank is "3",
      // otherwise for Pop, which is the right genre once every rank in the column is filled and
      // distinct.
      if (ballotFields[1][sizeIndex][i].getText().equals("3"))
        votes[1]++;
      else if (ballotFields[2][sizeIndex][i].getText().equals("3"))
        votes[2]++;
      else
        votes[3]++;
    }

    // max1 ends on the genre with the most last-place votes, and max2 on a genre tied with it, or
    // on max1 itself.
    int max1 = 1; // 1 = C,  2 = CW, 3 = P
    int max2 = 1;
    if (votes[2] > votes[max1]) {
      max1 = 2;
      max2 = 2;
    }
    else if (votes[2] == votes[max1]) {
      max2 = 2;
    }
    if (votes[3] > votes[max1]) {
      max1 = 3;
      max2 = 3;
    }
    else if (votes[3] == votes[max1]) {
      max2 = 3;
    }

    // 3-way tie.
    if (votes[1] == votes[2] && votes[2] == votes[3]) {
      leastFirst.setText(genreNames[1]);
      leastSecond.setText(genreNames[2]);
      leastThird.setText(genreNames[3]);
      return;
    }

    int kWidef = 0;
    // Tie for most last-place votes: the genre that is neither of the two wins.
    if (max1 != max2) {
      // Genre numbers sum to 1 + 2 + 3 = 6, so the remaining genre is 6 minus the two tied ones;
      // for tied Classical and Pop that gives 6 - 1 - 3 = 2, Country.
      kWidef = 6 - max1 - max2;
    }
    // Single most disliked genre: compare the other two head to head.
    else {
      // First, make sure votes are all 0.
      for (int i = 1; i <= 3; i++)
        votes[i] = 0;

      int a, b;
      // a and b are the two genres other than max1, in genre order.
      if (max1 == 1) {
        a = 2;
        b = 3;
      }
      else if (max1 == 2) {
        a = 1;
        b = 3;
      }
      else {
        a = 1;
        b = 2;
      }

      // votes[a] counts ballots that give a the larger rank number than b; all other ballots count
      // for b. The genre ranked below the other on fewer ballots wins, and a tie goes to b. With
      // the preset ballots, Pop is set aside and Classical is shown.
      for (int i = 0; i < voterCount; i++) {
        // getIntegerValue is read with no null check, so this relies on the Count button's
        // allBallotsFilled check having found every field filled.
        int va = ballotFields[a][sizeIndex][i].getIntegerValue().intValue();
        int vb = ballotFields[b][sizeIndex][i].getIntegerValue().intValue();
        if (va > vb)
          votes[a]++;
        else
          votes[b]++;
      }
      if (votes[a] < votes[b])
        kWidef = a;
      else
        kWidef = b;
    }

    // Outside a three-way tie, only the top slot is set.
    leastFirst.setText (genreNames[kWidef]);
  }


  /**
   * Plurality counts only first-place ranks, and the genre with the most wins.
   */
  private final void updatePluralityResult() {
    int[] votes = { -1, 0, 0, 0 };
    for (int i = 0; i < voterCount; i++) {
      // Each ballot gives one first place: to Classical or Country if its rank is "1", otherwise
      // to Pop.
      if (ballotFields[1][sizeIndex][i].getText().equals("1"))
        votes[1]++;
      else if (ballotFields[2][sizeIndex][i].getText().equals("1"))
        votes[2]++;
      else
        votes[3]++;
    }

    // max ends on the highest count and max2 on a genre tied with it. With 7 voters giving first
    // places 3, 3, 1, max stays 1, max2 becomes 2, and the slots show Classical, then Country.
    int max = 1; // 1 = C,  2 = CW, 3 = P
    int max2 = 1;
    if (votes [2] > votes [max]) {
      max = 2;
      max2 = 2;
    }
    else if (votes [2] == votes [max]) {
      max2 = 2;
    }
    if (votes [3] > votes [max]) {
      max = 3;
      max2 = 3;
    }
    else if (votes [3] == votes [max]) {
      max2 = 3;
    }

    // 3-way tie.
    if (votes[1] == votes[2] && votes[2] == votes[3]) {
      pluralityFirst.setText(genreNames[1]);
      pluralitySecond.setText(genreNames[2]);
      pluralityThird.setText(genreNames[3]);
      return;
    }

    // Note: even if max and max2 (1, 2, or 3) are equal, the output is still
    // correct. Instead of setting textField twice, just set each field at most once.
    pluralityFirst.setText (genreNames[max]);
    if (max2 != max)
      pluralitySecond.setText (genreNames[max2]);
  }


  /**
   * Runoff drops the genre with the fewest first places and then compares the other two head to
   * head.
   */
  private final void updateRunoffResult() {
    int[] votes = { -1, 0, 0, 0 };
    for (int i = 0; i < voterCount; i++) {
      if (ballotFields[1][sizeIndex][i].getText().equals("1"))
        votes[1]++;
      else if (ballotFields[2][sizeIndex][i].getText().equals("1"))
        votes[2]++;
      else
        votes[3]++;
    }

    // The comparisons here use <, so max1 ends on the fewest first-place votes and max2 on a genre
    // tied with it.
    int max1 = 1; // 1 = C,  2 = CW, 3 = P
    int max2 = 1;
    if (votes[2] < votes[max1]) {
      max1 = 2;
      max2 = 2;
    }
    else if (votes[2] == votes[max1]) {
      max2 = 2;
    }
    if (votes[3] < votes[max1]) {
      max1 = 3;
      max2 = 3;

    }
    else if (votes[3] == votes[max1]) {
      max2 = 3;
    }

    // 3-way tie.
    if (votes[1] == votes[2] && votes[2] == votes[3]) {
      runoffFirst.setText(genreNames[1]);
      runoffSecond.setText(genreNames[2]);
      runoffThird.setText(genreNames[3]);
      return;
    }

    // When two genres tie for fewest, both are dropped: with 5 voters giving first places 3, 1, 1,
    // max1 is 2 and max2 is 3, so Classical (6 - 2 - 3 = 1) wins alone, and max2 is set to the
    // same value so no second slot is written.
    int kWidef = 0;
    // 2-winner copout: both tied genres are dropped and the third one wins.
    if (max1 != max2)
      max2 = kWidef = 6 - max1 - max2;
    // Drop the genre with fewest first-place votes; runoff between the other two.
    else {
      // First, make sure votes are all 0.
      for (int i = 1; i <= 3; i++)
        votes[i] = 0;

      int a, b;
      if (max1 == 1) {
        a = 2;
        b = 3;
      }
      else if (max1 == 2) {
        a = 1;
        b = 3;
      }
      else {
        a = 1;
        b = 2;
      }

      for (int i = 0; i < voterCount; i++) {
        String va = ballotFields[a][sizeIndex][i].getText();
        String vb = ballotFields[b][sizeIndex][i].getText();

        // A voter backs a when a is ranked 1, or ranked 2 while b is not 1, that is, when a is
        // ranked above b; the else-if backs b the same way, so a ballot with distinct ranks counts
        // for exactly one of them.
        if (va.equals("1") || (va.equals("2") && !vb.equals("1")) )
          votes[a]++;
        else if (vb.equals("1") || (vb.equals("2") && !va.equals("1")) )
          votes[b]++;
      }

      if (votes[a] > votes[b]) {
        kWidef = a;
        max2 = a;
      }
      else if (votes[a] == votes[b]) {
        // On a head-to-head tie, a takes the first slot and b the second.
        kWidef = a;
        max2 = b;
      }
      else {
        kWidef = b;
        max2 = b;
      }
    }

    // Note: even if kWidef and max2 (1, 2, or 3) are equal, the output is still
    // correct. Instead of setting textField twice, just set each field at most once.
    runoffFirst.setText (genreNames[kWidef]);
    if (max2 != kWidef)
      runoffSecond.setText (genreNames[max2]);
  }


  /**
   * Vote for 2 gives one vote to each genre a ballot ranks 1 or 2, so each complete ballot casts
   * two votes; the most votes wins, and ties show as in plurality.
   */
  private final void updateVoteFor2Result() {
    int[] votes = { -1, 0, 0, 0 };

    for (int i = 0; i < voterCount; i++) {
      String v1 = ballotFields[1][sizeIndex][i].getText();
      String v2 = ballotFields[2][sizeIndex][i].getText();
      String v3 = ballotFields[3][sizeIndex][i].getText();
      if (v1.equals("1") || v1.equals("2"))
        votes[1]++;
      if (v2.equals("1") || v2.equals("2"))
        votes[2]++;
      if (v3.equals("1") || v3.equals("2"))
        votes[3]++;
    }

    int max1 = 1; // 1 =  C,  2 = CW, 3 = P
    int max2 = 1;
    if (votes [2] > votes [max1]) {
      max1 = 2;
      max2 = 2;
    }
    else if (votes [2] == votes [max1]) {
      max2 = 2;
    }
    if (votes [3] > votes [max1]) {
      max1 = 3;
      max2 = 3;
    }
    else if (votes [3] == votes [max1]) {
      max2 = 3;
    }


    // 3-way tie.
    if (votes[1] == votes[2] && votes[2] == votes[3]) {
      voteFor2First.setText(genreNames[1]);
      voteFor2Second.setText(genreNames[2]);
      voteFor2Third.setText(genreNames[3]);
      return;
    }

    // Note: even if max1 and max2 are equal, the output is still
    // correct. Instead of setting textField twice, just set each field at most once.
    voteFor2First.setText (genreNames[max1]);
    if (max2 != max1)
      voteFor2Second.setText (genreNames[max2]);

  }


  /**
   * Pressing Enter in a ballot field only refreshes Count's availability; the entry itself is
   * checked in onCharTyped.
   */
  public void onEnter (TextField pTextField) {
    countButton.setAvailable(allBallotsFilled());
  }


  // Returns { voter column, preference row } of the given ballot field, or { -1, -1 }.
  private final int[] findBallot(int pVoterColRequest, TextField pTextField) {
    // The first argument selects the voter-count grid, not a column. Only the first voterCount
    // columns are searched, so pTextField must belong to the current grid. onCharTyped uses
    // element 0 as an array index without checking for -1.
    int[] buttonLocation = { -1, -1 };
    // toRecurse stops the scan at the first matching column, and the match compares object
    // identity, not text.
    boolean toRecurse = true;
    int i = 0;
    while (i < voterCount && toRecurse) {
      if (ballotFields[1][pVoterColRequest][i] == pTextField) {
        buttonLocation[0] = i;
        buttonLocation[1] = 1;
        toRecurse = false;
      }
      else if (ballotFields[2][pVoterColRequest][i] == pTextField) {
        buttonLocation[0] = i;
        buttonLocation[1] = 2;
        toRecurse = false;
      }
      else if (ballotFields[3][pVoterColRequest][i] == pTextField) {
        buttonLocation[0] = i;
        buttonLocation[1] = 3;
        toRecurse = false;
      }
      i++;
    }

    return buttonLocation;
  }



  public int getVoterCount() { return voterCount; }

  // Constructs ballot data for voting systems to use.
  public StringEnumeration buildBallotData() {
    // One entry per current voter; empty fields count as 0.
    ObjectList bList = new ObjectList();
    // One int[3] per current voter column, holding the ranks of Classical, Country and Pop in that
    // order; a field whose getIntegerValue is null leaves 0.
    for (int i = 0; i < voterCount; i++) {
      int[] temp = new int[3];
      Integer ci1 = ballotFields[1][sizeIndex][i].getIntegerValue();
      if (ci1 != null)
        temp[0] = ci1.intValue();
      ci1 = ballotFields[2][sizeIndex][i].getIntegerValue();
      if (ci1 != null)
        temp[1] = ci1.intValue();
      ci1 = ballotFields[3][sizeIndex][i].getIntegerValue();
      if (ci1 != null)
        temp[2] = ci1.intValue();
      bList.add(temp);
    }
    return bList.elements();
  }


  ///////////////////////////////// GUI BUILDERS ///////////////////////////
  public void createComponents() {
    // Builds each widget once, top to bottom: title, genre labels, the three ballot grids, Count
    // and Clear, a hidden status line, the five result columns, then the voter-count boxes and
    // Clear All along the bottom edge. bottomSlot carries the running y position: 140 below the
    // grid, 145 for the buttons, 175 for the status line and 210 for the results.
    Painter tp = getPainter();

    titleLabel = new MTextField (this, "Whammy Awards");
    titleLabel.setBounds2(5, 5, getWidth() - 10, 30);
    titleLabel.setFont (new MFont("sans serif", 1, 20));

    genreLabels = new MTextField[3];

    // Genre label k sits at gridTop + (k + 1) * rowHeight, level with ballot row k + 1.
    genreLabels[0] = new MTextField (this, genreNames[1] + ": ");
    genreLabels[0].setBounds2(5, gridTop + rowHeight, 80, rowHeight);
    genreLabels[0].redo();
    genreLabels[0].setFont(plainFont);
    genreLabels[1] = new MTextField(this, genreNames[2] + ": ");
    genreLabels[1].setBounds2(5, gridTop + 2 * rowHeight, 80, rowHeight);
    genreLabels[1].redo();
    genreLabels[1].setFont(plainFont);
    genreLabels[2] = new MTextField(this, genreNames[3] + ": ");
    genreLabels[2].setBounds2(5, gridTop + 3 * rowHeight, 80, rowHeight);
    genreLabels[2].redo();
    genreLabels[2].setFont(plainFont);

    int bottomSlot = layoutBallotGrid();

    bottomSlot += 5;
    countButton = new Button (this, "Count Ballots");
    countButton.setBounds2 (getWidth() / 2 - 120, bottomSlot, 120, 25);
    countButton.setFont (boldFont);
    countButton.addListener (this);
    // Both buttons start disabled; onStart, setBallot and typing enable Count once the ballots are
    // complete.
    countButton.setAvailable(false);

    clearButton = new Button (this, "Clear Results");
    clearButton.setBounds2 (getWidth() / 2, bottomSlot, 120, 25);
    clearButton.setFont (boldFont);
    clearButton.addListener (this);
    clearButton.setAvailable(false);

    bottomSlot += 30;
    statusLabel = new MTextField (this, "");
    statusLabel.setBounds2 (5, bottomSlot, getWidth() - 10, 30);
    statusLabel.setFont(plainFont);
    statusLabel.setTextColor(MColor.STATUS_TEXT);
    statusLabel.setVisible(false);

    bottomSlot += 35;
    // Results.
    schemeLabel = new MTextField (this, "Voting scheme:");
    schemeLabel.setBounds2 (5, bottomSlot, 125, 25);
    schemeLabel.setFont (plainFont);
    schemeLabel.redo();

    winnerLabel = new MTextField (this, "Winner:");
    winnerLabel.setBounds2 (5, bottomSlot + 30, 125, 30);
    winnerLabel.setFont (plainFont);
    winnerLabel.redo();

    int leftBound = 135;
    // The five result columns share the width to the right of the 135-pixel label band, less a
    // 10-pixel margin.
    int colWidth = (getWidth() - leftBound - 10) / 5;
    pluralityHeader = new MTextField (this, "Plurality");
    pluralityHeader.setBounds2 (leftBound, bottomSlot, colWidth, 20);
    pluralityHeader.setFont (smallFont);
    pluralityFirst = new MTextField (this, "");
    pluralityFirst.setBounds2 (leftBound + 1, bottomSlot + 20, colWidth - 2, 25);
    pluralityFirst.setFont (plainFont);
    pluralityFirst.setForegroundColor (MColor.RESULT_FOREGROUND);
    pluralityFirst.setTextColor (MColor.RESULT_TEXT);
    pluralitySecond = new MTextField (this, "");
    pluralitySecond.setBounds2 (leftBound + 1, bottomSlot + 45, colWidth - 2, 25);
    pluralitySecond.setFont (plainFont);
    pluralitySecond.setForegroundColor (MColor.RESULT_FOREGROUND);
    pluralitySecond.setTextColor (MColor.RESULT_TEXT);
    pluralityThird = new MTextField (this, "");
    pluralityThird.setBounds2 (leftBound + 1, bottomSlot + 70, colWidth - 2, 25);
    pluralityThird.setFont (plainFont);
    pluralityThird.setForegroundColor (MColor.RESULT_FOREGROUND);
    pluralityThird.setTextColor (MColor.RESULT_TEXT);

    bordaHeader = new MTextField (this, "Borda Count");
    bordaHeader.setBounds2 (leftBound + colWidth, bottomSlot, colWidth, 20);
    bordaHeader.setFont (smallFont);
    bordaFirst = new MTextField (this, "");
    bordaFirst.setBounds2 (leftBound + colWidth + 1, bottomSlot + 20, colWidth - 2, 25);
    bordaFirst.setFont (plainFont);
    bordaFirst.setForegroundColor (MColor.RESULT_FOREGROUND);
    bordaFirst.setTextColor (MColor.RESULT_TEXT);
    bordaSecond = new MTextField (this, "");
    bordaSecond.setBounds2 (leftBound + colWidth + 1, bottomSlot + 45, colWidth - 2, 25);
    bordaSecond.setFont (plainFont);
    bordaSecond.setForegroundColor (MColor.RESULT_FOREGROUND);
    bordaSecond.setTextColor (MColor.RESULT_TEXT);
    bordaThird = new MTextField (this, "");
    bordaThird.setBounds2 (leftBound + colWidth + 1, bottomSlot + 70, colWidth - 2, 25);
    bordaThird.setFont (plainFont);
    bordaThird.setForegroundColor (MColor.RESULT_FOREGROUND);
    bordaThird.setTextColor (MColor.RESULT_TEXT);

    runoffHeader = new MTextField (this, "Runoff");
    runoffHeader.setBounds2 (leftBound + 2 * colWidth, bottomSlot, colWidth, 20);
    runoffHeader.setFont (smallFont);
    runoffFirst = new MTextField (this, "");
    runoffFirst.setBounds2 (leftBound + 2 * colWidth + 1, bottomSlot + 20, colWidth - 2, 25);
    runoffFirst.setFont (plainFont);
    runoffFirst.setForegroundColor (MColor.RESULT_FOREGROUND);
    runoffFirst.setTextColor (MColor.RESULT_TEXT);
    runoffSecond = new MTextField (this, "");
    runoffSecond.setBounds2 (leftBound + 2 * colWidth + 1, bottomSlot + 45, colWidth - 2, 25);
    runoffSecond.setFont (plainFont);
    runoffSecond.setForegroundColor (MColor.RESULT_FOREGROUND);
    runoffSecond.setTextColor (MColor.RESULT_TEXT);
    runoffThird = new MTextField (this, "");
    runoffThird.setBounds2 (leftBound + 2 * colWidth + 1, bottomSlot + 70, colWidth - 2, 25);
    runoffThird.setFont (plainFont);
    runoffThird.setForegroundColor (MColor.RESULT_FOREGROUND);
    runoffThird.setTextColor (MColor.RESULT_TEXT);

    leastHeader = new MTextField (this, "Least");
    // Least Favorite has a two-line header, so "Least" sits 20 pixels above the shared header row.
    leastHeader.setBounds2 (leftBound + 3 * colWidth, bottomSlot - 20, colWidth, 20);
    leastHeader.setFont (smallFont);
    favoriteHeader = new MTextField (this, "Favorite");
    favoriteHeader.setBounds2 (leftBound + 3 * colWidth, bottomSlot, colWidth, 20);
    favoriteHeader.setFont (smallFont);
    leastFirst = new MTextField (this, "");
    leastFirst.setBounds2 (leftBound + 3 * colWidth + 1, bottomSlot + 20, colWidth - 2, 25);
    leastFirst.setFont (plainFont);
    leastFirst.setForegroundColor (MColor.RESULT_FOREGROUND);
    leastFirst.setTextColor (MColor.RESULT_TEXT);
    leastSecond = new MTextField (this, "");
    leastSecond.setBounds2 (leftBound + 3 * colWidth + 1, bottomSlot + 45, colWidth - 2, 25);
    leastSecond.setFont (plainFont);
    leastSecond.setForegroundColor (MColor.RESULT_FOREGROUND);
    leastSecond.setTextColor (MColor.RESULT_TEXT);
    leastThird = new MTextField (this, "");
    leastThird.setBounds2 (leftBound + 3 * colWidth + 1, bottomSlot + 70, colWidth - 2, 25);
    leastThird.setFont (plainFont);
    leastThird.setForegroundColor (MColor.RESULT_FOREGROUND);
    leastThird.setTextColor (MColor.RESULT_TEXT);

    voteFor2Header = new MTextField (this, "Vote for 2");
    voteFor2Header.setBounds2 (leftBound + 4 * colWidth, bottomSlot, colWidth, 20);
    voteFor2Header.setFont (smallFont);
    voteFor2First = new MTextField (this, "");
    voteFor2First.setBounds2 (leftBound + 4 * colWidth + 1, bottomSlot + 20, colWidth - 2, 25);
    voteFor2First.setFont (plainFont);
    voteFor2First.setForegroundColor (MColor.RESULT_FOREGROUND);
    voteFor2First.setTextColor (MColor.RESULT_TEXT);
    voteFor2Second = new MTextField (this, "");
    voteFor2Second.setBounds2 (leftBound + 4 * colWidth + 1, bottomSlot + 45, colWidth - 2, 25);
    voteFor2Second.setFont (plainFont);
    voteFor2Second.setForegroundColor (MColor.RESULT_FOREGROUND);
    voteFor2Second.setTextColor (MColor.RESULT_TEXT);
    voteFor2Third = new MTextField (this, "");
    voteFor2Third.setBounds2 (leftBound + 4 * colWidth + 1, bottomSlot + 70, colWidth - 2, 25);
    voteFor2Third.setFont (plainFont);
    voteFor2Third.setForegroundColor (MColor.RESULT_FOREGROUND);
    voteFor2Third.setTextColor (MColor.RESULT_TEXT);

    // Checkboxes for voter count.
    tp.setFontSpec(plainFont);
    String tempS = "5 voters";
    // Each box is the text width plus 20 wide and is centered at a third, a half or two thirds of
    // the applet width.
    int totalLength = tp.stringWidth (tempS) + 25 - 5;
    voters5Box = new IconCheckBox(this, tempS);
    voters5Box.setBounds2 (getWidth() / 3 - totalLength / 2, getHeight() - 65,
                             totalLength, 25);
    voters5Box.setFont (plainFont);
    voters5Box.addIconListener (this);

    tempS = "7 voters";
    totalLength = tp.stringWidth (tempS) + 25 - 5;
    voters7Box = new IconCheckBox (this, tempS);
    voters7Box.setBounds2 (getWidth() / 2 - totalLength / 2, getHeight() - 65,
                             totalLength, 25);
    voters7Box.setFont (plainFont);
    voters7Box.addIconListener (this);

    tempS = "9 voters";
    totalLength = tp.stringWidth (tempS) + 25 - 5;
    voters9Box = new IconCheckBox (this, tempS);
    voters9Box.setBounds2 (2 * getWidth() / 3 - totalLength / 2, getHeight() - 65,
                             totalLength, 25);
    voters9Box.setFont (plainFont);
    voters9Box.addIconListener (this);

    voterCountGroup = new ButtonGroup();
    voterCountGroup.addMember (voters5Box);
    voterCountGroup.addMember (voters7Box);
    voterCountGroup.addMember (voters9Box);

    clearAllButton = new Button (this, "Clear All Votes");
    clearAllButton.setBounds2 (getWidth() - 160, getHeight() - 30, 150, 25);
    clearAllButton.setFont (boldFont);
    clearAllButton.addListener (this);
  }


  /**
   * Builds one grid of pColumnCount voter columns in slot pSizeIndex: a lettered header per column
   * (A, B, C, ...) and three rank fields below it, all hidden until showBallotRows reveals the
   * current grid. Columns split the grid width evenly, so if getWidth() were 500, 9 columns would
   * each be (500 - 85 - 10) / 9 = 45 pixels wide.
   */
  private final void createColumns(int pSizeIndex, int pColumnCount) {
    int startHeight = gridTop;
    int gridWidth = getWidth() - gridLeft - 10;
    columnHeaders[pSizeIndex] = new MTextField [pColumnCount];
    ballotFields[1][pSizeIndex] = new TextField [pColumnCount];
    ballotFields[2][pSizeIndex] = new TextField [pColumnCount];
    ballotFields[3][pSizeIndex] = new TextField [pColumnCount];
    for (int i = 0; i < pColumnCount; i++) {
      int boxWidth = gridWidth / pColumnCount;
      columnHeaders[pSizeIndex][i] = new MTextField (this, Character.toString((char) (i + 'A')));
      columnHeaders[pSizeIndex][i].setBounds2(gridLeft + i * boxWidth, startHeight,
                                         boxWidth, rowHeight);
      columnHeaders[pSizeIndex][i].setFont(plainFont);

      for (int j = 1; j <= 3; j++) {
        ballotFields[j][pSizeIndex][i] = new TextField (this, "");
        ballotFields[j][pSizeIndex][i].setBounds2 (gridLeft + i * boxWidth,
                                                 startHeight + j * rowHeight,
                                                 boxWidth, rowHeight);

        ballotFields[j][pSizeIndex][i].setColumns(4);
        ballotFields[j][pSizeIndex][i].setAlignLeft();
        // Every field reports to this applet, so onCharTyped and onEnter serve all three grids.
        ballotFields[j][pSizeIndex][i].addListener(this);
        ballotFields[j][pSizeIndex][i].setVisible(false);
      }
    }

    startHeight += rowHeight;
  }


  /**
   * Allocates genre rows 1 to 3 of ballotFields (index 0 stays null), builds the 5-, 7- and
   * 9-column grids, shows the current one and returns the y position just below the grid.
   */
  private final int layoutBallotGrid() {
    columnHeaders = new MTextField[3][];

    // Order of ballot fields is: ballotFields[preferenceRowIndex (1, 2, 3)]
    //                                     [voterSizeIndex (0=5 voters, 1=7, 2=9)]
    //                                     [voterColIndex ("A"=0, "B"=1, etc.)]
    ballotFields[1] = new TextField [3][];
    ballotFields[2] = new TextField [3][];
    ballotFields[3] = new TextField [3][];

    // Voter names at top of each column.
    // Index into fixed-size arrays is 0-4 for 5 voters (indices 0-4), 0-6 for 7
    // voters (indices 0-6), etc.
    createColumns(0, 5);
    createColumns(1, 7);
    createColumns(2, 9);

    // Needs columnHeaders filled for all three sizes, since showBallotRows hides every grid before
    // showing one.
    showBallotRows(sizeIndex, voterCount);

    return gridTop + 4 * rowHeight;
  }


  /**
   * Both applet parameters must be non-empty to load from XML, and the file path is their plain
   * concatenation.
   */
  public void onStart() {
    String path = getParameter("voterfile");
    String xmlPath = getParameter("xmlpath");

    // Without both parameters, start from the preset ballots;
    // otherwise load the ballots from the XML file.
    if (xmlPath == null ||xmlPath.length() <= 0 ||
        path == null || path.length() <= 0) {
      // Set up initial state.
      setVoterCount(voterCount);

      // Now fill in the preset ballots.
      for (int i = 0; i < voterCount; i++) {
        // setVoterCount above has picked the grid and checked its box; presetOrders row i fills
        // voter column i.
        ballotFields[1][sizeIndex][i].setText(presetOrders[i][0] + "");
        ballotFields[2][sizeIndex][i].setText(presetOrders[i][1] + "");
        ballotFields[3][sizeIndex][i].setText(presetOrders[i][2] + "");
      }

      countButton.setAvailable(allBallotsFilled());

      return;
    }

    // XmlAppletLoader creates the loader for this applet, and it is cast to WhammyLoader before
    // loading.
    WhammyLoader ldr = (WhammyLoader)XmlAppletLoader.create(this);
    ldr.loadFromFile(xmlPath + path);
  }







  /////////////////////////////// RESULTS /////////////////////////////////
  // Runs every counting scheme and fills in its result slots.
  private final void updateAllResults() {
    // Runs the five tallies on the current grid; each writes only its own column of slots.
    updatePluralityResult();
    updateBordaResult();
    updateRunoffResult();
    updateLeastResult();
    updateVoteFor2Result();
  }


  // 5-, 7-, or 9-voter buttons.
  public void checkChanged(IconCheckBox pBox) {
    // Switching size discards every ballot in all grids and the results, then shows the chosen
    // grid; a box other than the three leaves the count unchanged.
    clearAllVotes();

    if (pBox == voters5Box)
      setVoterCount(5);
    else if (pBox == voters7Box)
      setVoterCount(7);
    else if (pBox == voters9Box)
      setVoterCount(9);

    showBallotRows(sizeIndex, voterCount);
  }



  /////////////////////////////// BALLOT TALLIES ///////////////////////////
  // Removes the first occurrence of the substring pS from the passed string.
  // If pS occurs more than once, pS is removed only
  // for the first occurrence.
  private final String removeSubstring(String pOriginal, String pS) {
    // Cuts the first match of pS out of pOriginal. For "123" and "2", sub is 1 and sub + len is 2,
    // not 3, so the middle case joins "1" and "3" into "13"; that case skips one character,
    // matching the single-digit ranks onCharTyped passes. An empty pS gives sub 0 and returns
    // pOriginal whole.
    String result = "";
    int sub = pOriginal.indexOf(pS);
    int len = pS.length();

    if (sub == 0)
      result = pOriginal.substring(len);
    else if (sub + len == pOriginal.length()) {
      result = pOriginal.substring(0, sub);
    }
    else
      result = pOriginal.substring(0, sub) +
               pOriginal.substring(sub + 1);

    return result;
  }


  // Clears ballots from ALL input (5, 7 and 9 voters).
  public void clearAllVotes() {
    // Does nothing until layoutBallotGrid has built the grids, so an earlier call is ignored.
    if (ballotFields == null || ballotFields[1] == null ||
        ballotFields[1][0] == null ||ballotFields[1][0][0] == null)
      return;

    for (int i = 0; i < 5; i++) {
      ballotFields[1][0][i].setText("");
      ballotFields[2][0][i].setText("");
      ballotFields[3][0][i].setText("");
    }
    for (int i = 0; i < 7; i++) {
      ballotFields[1][1][i].setText("");
      ballotFields[2][1][i].setText("");
      ballotFields[3][1][i].setText("");
    }
    for (int i = 0; i < 9; i++) {
      ballotFields[1][2][i].setText("");
      ballotFields[2][2][i].setText("");
      ballotFields[3][2][i].setText("");
    }

    clearResults();
    // Both actions are disabled, since no ballot is complete after clearing.
    countButton.setAvailable(false);
    clearButton.setAvailable(false);
  }


  ////////////////////////////// FILE SAVES ////////////////////////////////
  public void dumpXml() {
    // Create saver dynamically, and use it to write to string.
    XmlAppletSaver svr = XmlAppletSaver.create("nlvm.whammy.WhammySaver", this);
    // The saver is created from its class name and writes the current state as an XML string,
    // which is printed to standard output.
    String sOut = svr.writeToString();

    System.out.println(sOut);
  }



  /////////////////// VOTER COUNT MANAGEMENT /////////////
  // Switches to the 5-, 7- or 9-voter grid and checks the matching box.
  private final void setVoterCount(int pCount) {
    // Only 5, 7 and 9 map to a grid index; parseVoterCount and the three boxes pass only those
    // values.
    voterCount = pCount;
    if (voterCount == 5)
      sizeIndex = 0;
    else if (voterCount == 7)
      sizeIndex = 1;
    else if (voterCount == 9)
      sizeIndex = 2;

    // Showing the grid and setting all three boxes keeps the visible grid and the checked box
    // matched to voterCount.
    showBallotRows(sizeIndex, voterCount);
    voters5Box.setChecked(voterCount == 5);
    voters7Box.setChecked(voterCount == 7);
    voters9Box.setChecked(voterCount == 9);
  }


  // Xml loader handler.
  public void setBallot(int pIndex, String pFirst, String pSecond, String pThird) {
    // Columns past the current voter count are ignored, so the voter count must be set before the
    // ballots for them to land in the intended grid; the texts are written without the checks in
    // onCharTyped.
    if (pIndex < voterCount) {
      ballotFields[1][sizeIndex][pIndex].setText(pFirst);
      ballotFields[2][sizeIndex][pIndex].setText(pSecond);
      ballotFields[3][sizeIndex][pIndex].setText(pThird);
    }
    // Rechecked after each ballot, so Count is enabled once the last one fills the grid.
    countButton.setAvailable(allBallotsFilled());
  }


  ////////////////////////////////// Xml loader handlers///////////////////////
  public void parseVoterCount(String pS) {
    // temp stays 0 when the text is not a number, and 0 fails the 5, 7 or 9 test, so a bad value
    // keeps the current count.
    int temp = 0;
    if (pS != null && pS.length() > 0) {
      try {
        temp = Integer.parseInt(pS);
      }
      catch (Exception e) {
        System.out.println("Exception while parsing XML file: " + e.toString());
      }
      if (temp == 5 || temp == 7 || temp == 9)
        setVoterCount(temp);
    }
  }


  /**
   * Hides every header and field of all three grids, then shows the first pCount columns of grid
   * pSizeIndex; pCount must not exceed that grid's column count of 5, 7 or 9.
   */
  private final void showBallotRows(int pSizeIndex, int pCount) {
    for (int i = 0; i < 5; i++) {
      columnHeaders[0][i].setVisible(false);
      ballotFields[1][0][i].setVisible(false);
      ballotFields[2][0][i].setVisible(false);
      ballotFields[3][0][i].setVisible(false);
    }
    for (int i = 0; i < 7; i++) {
      columnHeaders[1][i].setVisible(false);
      ballotFields[1][1][i].setVisible(false);
      ballotFields[2][1][i].setVisible(false);
      ballotFields[3][1][i].setVisible(false);
    }
    for (int i = 0; i < 9; i++) {
      columnHeaders[2][i].setVisible(false);
      ballotFields[1][2][i].setVisible(false);
      ballotFields[2][2][i].setVisible(false);
      ballotFields[3][2][i].setVisible(false);
    }


    for (int i = 0; i < pCount; i++) {
      columnHeaders[pSizeIndex][i].setVisible(true);
      ballotFields[1][pSizeIndex][i].setVisible(true);
      ballotFields[2][pSizeIndex][i].setVisible(true);
      ballotFields[3][pSizeIndex][i].setVisible(true);
   }
  }


}
