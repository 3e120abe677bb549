/*
 * Holds compile-time constants for the game: font resource names, the texts shown on prompts and
 * during play, and a few fixed numbers, one of them the right edge used by Engel.
 */
package com.rennolix.test;

public class Constants {
	
	/**
	 * As static final fields set from literals, these values are copied into each class that uses
	 * them, so changing one means recompiling those classes too.
	 */
	public static final String fonts="space_shadow";
	public static final String fonts3="tombique";
	public static final String fonts4="tombique_renkli";
	public static final String stringEnableSounds = "ENABLE SOUNDS?";
	public static final String fonts2="10x10";
	public static final int res=220;
	/**
	 * Engel.moveEngel reverses direction at this right edge.
	 */
	public static final int width=176;
	public static final double resolutionX= 0.75;
	public static final String stringYes = "YES";
	public static final String stringNo = "NO";
	
	/**
	 * The spaces around each text are part of the value and are drawn with it.
	 */
	public static final String  pause  = " Pause " ;
	public static final String  fire   = " Super Jump ";
	public static final String  dont   = " Dont ";
	public static final String  fall   = " Fall! ";

	public static final String  gameOver = " Game Over! ";
	public static final String  yourScore= " Your Score :";
	
	public static final String skip= " Continue ";

	
}
