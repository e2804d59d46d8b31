package achievement;

/**
 * The card groups the daily mission draws its cards from. Mission fills them when it reads the
 * card list.
 */
public class LevelStage {
  public static Achievement[] group1;
  public static Achievement[] group2;
  public static Achievement[] group3;
  public static Achievement[] group4;
  public static Achievement[] group5;
  public static Achievement[] group6;
  public static Achievement[] group7;
  public static Achievement[] group8;
}
