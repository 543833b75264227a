/*
 * Pairs an id with a token and round-trips them through a semicolon-joined string; the no-argument
 * constructor makes a random UUID id.
 */
package o;

import java.util.UUID;

public final class IdTokenPair {
  public String id;
  public String token;

  private static String SEPARATOR = ";";

  public IdTokenPair() {
    this.id = UUID.randomUUID().toString();
    this.token = TokenSource.instance.nextToken();
  }

  public IdTokenPair(String idString) {
    if(idString == null){
      throw new RuntimeException("String is NULL!");
    }

    // Input without a separator yields one element, so reading values[1] throws
    // ArrayIndexOutOfBoundsException.
    String[] values = idString.split(SEPARATOR);
    this.id = values[0];
    this.token = values[1];
  }

  @Override
  public String toString() {
    return id + SEPARATOR + token;
  }
}
