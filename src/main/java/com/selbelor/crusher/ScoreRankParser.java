/*
 * Parses a leaderboard response into local arrays of at most ten names, countries and scores. It
 * then looks for the owner's submitted name together with its score among them. A match in the
 * first slot gets a first-rank alert, a match further down a top-ten alert, and no match an alert
 * saying the player did not place. Each alert waits for its Cancel command, which
 * RankAlertListener or NoRankAlertListener handles. The name, country and score states work as in
 * ScoreListParser.
 */
package com.selbelor.crusher;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import unnamed.AppHelper;
import unnamed.MessageListener;

final  class ScoreRankParser implements MessageListener {
    private final ScoreCanvas owner;

    ScoreRankParser(ScoreCanvas owner) {
        this.owner = owner;
    }

    // Records come as "name country score<br/>"; underscores in names and countries stand for spaces.
    public final void handleMessage(String response) {
        // Ten slots per field. Slots beyond the records received stay null.
        String[] names = new String[10];
        String[] countries = new String[10];
        String[] scores = new String[10];
        char[] chars = response.toCharArray();
        int nameCount;
        int scoreCount;
        int countryCount;
        int readingName;
        String token;
        int index;
        boolean readingCountry;
        token = "";
        nameCount = 0;
        scoreCount = 0;
        countryCount = 0;
        readingName = 1;
        boolean found = false;
        readingCountry = false;
        System.out.println(chars.length);

        index = 0;
        while(index < chars.length) {
            if (chars[index] != ' ' && readingName == 1) {
                token = token + String.valueOf(chars[index]);
                ++index;
            } else if (chars[index] == ' ' && readingName == 1) {
                // A name token ends at its first space, and underscores are turned into spaces, so
                // "Jo_Ann" is stored as "Jo Ann".
                names[nameCount++] = token;
                names[nameCount - 1] = names[nameCount - 1].replace('_', ' ');
                System.out.println("name=" + names[nameCount - 1]);
                token = "";
                readingName = 0;
                readingCountry = true;
                ++index;
            } else if (chars[index] != ' ' && readingCountry) {
                token = token + String.valueOf(chars[index]);
                ++index;
            } else if (chars[index] == ' ' && readingCountry) {
                countries[countryCount++] = token;
                countries[countryCount - 1] = countries[countryCount - 1].replace('_', ' ');
                System.out.println("Country=" + countries[nameCount - 1]);
                token = "";
                readingName = 0;
                readingCountry = false;
                ++index;
            } else if (readingName == 0 && !readingCountry && chars[index] != ' ' && chars[index] != '<' && chars[index + 1] != 'b' && chars[index + 2] != 'r' && chars[index + 3] != '/' && chars[index + 4] != '>') {
                token = token + String.valueOf(chars[index]);
                ++index;
            } else if (chars[index] == '<' && chars[index + 1] == 'b' && chars[index + 2] == 'r' && chars[index + 3] == '/' && chars[index + 4] == '>') {
                // Storing the score completes one record, and index skips the five tag characters.
                scores[scoreCount++] = token;
                System.out.println("Score=" + scores[scoreCount - 1]);
                token = "";
                readingName = 1;
                readingCountry = false;
                index += 5;
            }
        }

        index = 0;

        // A match leaves the block with break, which skips the found = false after the loop. Only
        // a full scan without a match reaches it.
        search: {
            while(index < 10) {
                // String.equals(null) is false, so empty slots never match. Both name and score
                // must agree: a submitted "Jo Ann" with 120, found at slot 3, gets the top-ten
                // message.
                if (ScoreCanvas.getSubmittedName(this.owner).equals(names[index]) && ScoreCanvas.getScore(this.owner) == Integer.parseInt(scores[index])) {
                    found = true;
                    String message;
                    // Slot 0 holds the first-ranked record.
                    if (index == 0) {
                        message = "You have achieved 1st rank :)";
                    } else {
                        message = "You are among the 10 top scorer in the world :)";
                    }

                    Alert rankAlert = new Alert("Congratulations");
                    rankAlert.setTimeout(Alert.FOREVER);
                    rankAlert.setString(message);
                    rankAlert.addCommand(new Command("Cancel", Command.OK, 0));
                    rankAlert.setCommandListener(new RankAlertListener(this));
                    AppHelper.getDisplay().setCurrent(rankAlert);
                    break search;
                }

                ++index;
            }

            found = false;
        }

        // Set only when no slot matched.
        if (!found) {
            Alert noRankAlert = new Alert("Alert");
            noRankAlert.setTimeout(Alert.FOREVER);
            noRankAlert.setString("You are not among the top scorer :( Best of luck for next time.");
            noRankAlert.addCommand(new Command("Cancel", Command.OK, 0));
            noRankAlert.setCommandListener(new NoRankAlertListener(this));
            AppHelper.getDisplay().setCurrent(noRankAlert);
        }
    }
}
