package galrolia.ProofNavigator;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * Runs commands through the program's own loop in a fresh session and returns what it printed.
 */
public final class
Session {

  public static String
  run(String input) {

    StringWriter s = new StringWriter();
    State.reset(new PrintWriter(s, true));
    Main.run(new StringReader(input), null);
    State.getOut().flush();
    return(s.toString());
  }
}
