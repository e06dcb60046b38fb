/*
 * Parses a leaderboard response into the owner ScoreCanvas's name, country and score arrays, then
 * shows the score canvas. The raw response is stored on the owner first, and the parse reads it
 * back from there. A character-by-character state machine builds a token until a space ends a name
 * or a country, or a break tag ends a score. Underscores become spaces in names and countries
 * only.
 */
package com.selbelor.crusher;

import unnamed.MessageListener;

final  class ScoreListParser implements MessageListener {
    private final ScoreCanvas owner;

    ScoreListParser(ScoreCanvas owner) {
        this.owner = owner;
    }

    // Records come as "name country score<br/>"; underscores in names and countries stand for spaces.
    public final void handleMessage(String response) {
        ScoreCanvas.setResponse(this.owner, response);
        char[] chars = ScoreCanvas.getResponse(this.owner).toCharArray();
        int nameCount;
        int scoreCount;
        int countryCount;
        // The states are: name (readingName 1), country (readingName 0 and readingCountry true),
        // and score (both off).
        int readingName;
        String token;
        int index;
        boolean readingCountry;
        token = "";
        nameCount = 0;
        scoreCount = 0;
        countryCount = 0;
        readingName = 1;
        readingCountry = false;

        index = 0;
        while(index < chars.length) {
            if (chars[index] != ' ' && readingName == 1) {
                token = token + String.valueOf(chars[index]);
                ++index;
            } else if (chars[index] == ' ' && readingName == 1) {
                // Each counter is the next free slot in its owner array, and counts the records
                // stored so far. For "Jo_Ann US 120<br/>" the name stored is "Jo Ann".
                ScoreCanvas.getNames(this.owner)[nameCount++] = token;
                ScoreCanvas.getNames(this.owner)[nameCount - 1] = ScoreCanvas.getNames(this.owner)[nameCount - 1].replace('_', ' ');
                System.out.println("name=" + ScoreCanvas.getNames(this.owner)[nameCount - 1]);
                token = "";
                readingName = 0;
                readingCountry = true;
                ++index;
            } else if (chars[index] != ' ' && readingCountry) {
                token = token + String.valueOf(chars[index]);
                ++index;
            } else if (chars[index] == ' ' && readingCountry) {
                // The country token, here "US", ends at the next space and leads into the score
                // state.
                ScoreCanvas.getCountries(this.owner)[countryCount++] = token;
                ScoreCanvas.getCountries(this.owner)[countryCount - 1] = ScoreCanvas.getCountries(this.owner)[countryCount - 1].replace('_', ' ');
                System.out.println("Country=" + ScoreCanvas.getCountries(this.owner)[nameCount - 1]);
                token = "";
                readingName = 0;
                readingCountry = false;
                ++index;
            } else if (readingName == 0 && !readingCountry && chars[index] != ' ' && chars[index] != '<' && chars[index + 1] != 'b' && chars[index + 2] != 'r' && chars[index + 3] != '/' && chars[index + 4] != '>') {
                token = token + String.valueOf(chars[index]);
                ++index;
            } else if (chars[index] == '<' && chars[index + 1] == 'b' && chars[index + 2] == 'r' && chars[index + 3] == '/' && chars[index + 4] == '>') {
                ScoreCanvas.getScores(this.owner)[scoreCount++] = token;
                System.out.println("Score=" + ScoreCanvas.getScores(this.owner)[scoreCount - 1]);
                token = "";
                readingName = 1;
                readingCountry = false;
                index += 5;
            }
        }

        // The score canvas becomes current only after the whole response is parsed.
        this.owner.midlet.mDisplay.setCurrent(this.owner.midlet.mScoreCanvas);
    }
}
