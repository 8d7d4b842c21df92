package galrolia.Proving;

/**
 * The proof of one formula: a tree of proof states. (Skeleton until the proof-engine issue.)
 */
public final class
Proof {

  public boolean
  isComplete() {

    return(false);
  }
}
