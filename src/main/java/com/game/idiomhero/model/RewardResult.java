package com.game.idiomhero.model;

/**
 * Result of an in-game coin grant, handed to the float view with the reward callback.
 */
public class RewardResult {
}
