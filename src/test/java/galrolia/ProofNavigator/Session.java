package galrolia.ProofNavigator;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

/**
 * Runs commands through the program's own loop in a fresh session and returns what it printed.
 */
public final class
Session {

  public static String
  run(String input) {

    StringWriter s = new StringWriter();
    // Output goes to s with autoflush, since every test needs a fresh global State.
    State.reset(new PrintWriter(s, true));
    Main.run(new StringReader(input), null);
    // Autoflush covers only println, so text printed without a newline needs this flush before it
    // is read.
    State.getOut().flush();
    return(s.toString());
  }

  /**
   * The label printed in brackets before text at the end of a line of out ("" gives a state's
   * label).
   */
  public static String
  label(String out, String text) {

    // Accepts "[label]: text", "[label] text" and "[label]text" at the end of a line; text is
    // quoted so its operators match literally, and the first match wins.
    Matcher m = Pattern.compile("\\[(\\w+)\\]:? ?"+Pattern.quote(text)+"\n").matcher(out);
    assertTrue(out, m.find());
    return(m.group(1));
  }
}
