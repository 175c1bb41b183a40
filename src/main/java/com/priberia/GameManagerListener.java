package com.priberia;

/**
 * Callbacks for score submission and for pausing the game.
 */
public interface GameManagerListener
{
   public void showSubmitOptions();
   public boolean isBestScore(String currentPlayer, int currentRun, int currentLevel);
   public void submitBestScore(String enteredName, boolean autoLogin);
   public void pauseGame();

   /** Returns true if the given player's best run has not been submitted yet */
   public boolean bestRunNotSubmittedYet(String currentPlayer);
}
