package com.priberia;

/**
 * Callbacks for score submission and for pausing the game.
 */
public interface GameManagerListener
{
   public void showSubmitOptions();
   public boolean isBestScore(String modeString, int bestAttempts, int bestAttemptsAccuracyAsInt);
   public void submitBestScore(String modeString, boolean returnToGameAfterwards);
   public void pauseGame();

   /** Returns true if the given act's best run has not been submitted yet */
   public boolean bestRunNotSubmittedYet(String modeString);
}
