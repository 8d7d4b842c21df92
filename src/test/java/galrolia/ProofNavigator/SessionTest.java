/*
 * Runs the session commands option, read and quit, and one malformed command, through Session.run
 * and compares the whole printed output. file writes text to a temporary file that is deleted on
 * exit and returns its path, which the tests use to nest read commands.
 */
package galrolia.ProofNavigator;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;

/**
 * The session commands through the program's loop.
 */
public class
SessionTest {

  private static String
  file(String text) throws IOException {

    File f = File.createTempFile("session", ".pn");
    f.deleteOnExit();
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return(f.getPath());
  }

  @Test
  public void
  optionSetsAndPrints() {

    // An option prints as its name and its quoted value, and cvcl keeps the given command line as
    // its value.
    assertEquals("parens = \"true\"\nparens = \"false\"\ncvcl = \"cvc4 -q\"\n",
      Session.run("option parens = \"true\"; option parens; option parens = \"false\"; option parens;"
        + " option cvcl = \"cvc4 -q\"; option cvcl;"));
  }

  @Test
  public void
  optionErrors() {

    assertEquals("ERROR: unknown option foo\nERROR: option parens takes \"true\" or \"false\"\n"
      + "parens = \"false\"\n",
      Session.run("option foo = \"1\"; option parens = \"yes\"; option parens;"));
  }

  @Test
  public void
  readRunsNestedFilesThenGoesOn() throws IOException {

    String inner = file("option parens;\n");
    String outer = file("option parens = \"true\";\nread \"" + inner + "\";\noption parens = \"false\";\n");
    assertEquals("parens = \"true\"\nparens = \"false\"\n",
      Session.run("read \"" + outer + "\"; option parens;"));
  }

  @Test
  public void
  readErrorsNameFileAndLine() throws IOException {

    String f = file(";\n\noption foo;\n");
    assertEquals("ERROR: " + f + ":3: unknown option foo\nERROR: cannot read file nofile.pn\n",
      Session.run("read \"" + f + "\"; read \"nofile.pn\";"));
  }

  @Test
  public void
  quitEndsTheProgram() throws IOException {

    String f = file("quit;\noption parens;\n");
    // quit inside a read file ends the whole run, so the commands after the read print nothing.
    assertEquals("", Session.run("; read \"" + f + "\"; option parens;"));
    assertEquals("", Session.run("quit; option parens;"));
  }

  @Test
  public void
  syntaxErrorThenNextCommandRuns() {

    String out = Session.run("x y z; option parens;");
    assertEquals("ERROR: line 1:3: expecting \":\", found 'y'\nparens = \"false\"\n", out);
  }
}
