/* Stand-in for the update checker's update source (see c.a.a.a.a_2). */
package c.a.a.a.m;

public enum d_2 {
  GOOGLE_PLAY
}
