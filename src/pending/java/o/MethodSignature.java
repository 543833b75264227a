/*
 * Builds the text of a method signature under a SignatureFormatter's settings. Parts that are
 * still unknown are filled lazily from the base class's extract calls and cached in fields, so
 * later calls reuse them. The output is the return type when includeTypes is set, then the
 * declaring type, a dot, the method name and the parameter list.
 */
package o;

final class MethodSignature extends SignatureBase {
  /**
   * Null until the constructor sets it or createToString extracts it from entry 6.
   */
  private Class returnType;

  MethodSignature(int modifiers, String methodName, Class declaringClass,
      Class[] parameterTypes, String[] parameterNames, Class[] exceptionTypes, Class returnType) {
    super(modifiers, methodName, declaringClass, parameterTypes, exceptionTypes);
    this.returnType = returnType;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  protected final String createToString(SignatureFormatter charArrayBuffer) {
    StringBuffer sb = new StringBuffer();

    // Parse the modifiers
    if (modifiers == -1) {
      StringBuffer sb2 = new StringBuffer(extractString(0));
      // -1 marks modifiers as not yet known; they are parsed as hexadecimal from entry 0, so "11"
      // gives 17.
      modifiers = Integer.parseInt(sb2.toString(), 16);
    }

    if (charArrayBuffer.includeTypes) {
      // Compose the return type
      if (returnType == null) {
        returnType = extractType(6);
      }
      Class ret = returnType;
      sb.append(
          charArrayBuffer.formatType(ret, ret.getName(), charArrayBuffer.shortReturnTypes));
    }

    // Compose method name
    if (charArrayBuffer.includeTypes) {
      // The space separates the name from the return type, so it is added only when a return type
      // was written.
      sb.append(" ");
    }
    Class dc = getDeclaringType();
    // Caches the declaring class's full name on first use.
    if (declaringTypeName == null) {
      declaringTypeName = getDeclaringType().getName();
    }
    sb.append(charArrayBuffer.formatType(dc, declaringTypeName, charArrayBuffer.shortDeclaringTypes));
    sb.append(".");
    if (name == null) {
      name = extractString(1);
    }
    sb.append(name);

    // Parameters
    if (parameterTypes == null) {
      parameterTypes = extractTypes(3);
    }
    Class[] pt = parameterTypes;
    // If no parameter types could be extracted, the parameter part, including its parentheses, is
    // left out.
    if (pt != null) {
      if (!charArrayBuffer.includeTypes) {
        // Without types, only the arity shows: "()" for no parameters, "(..)" for one or more.
        if (pt.length == 0) {
          sb.append("()");
        } else {
          sb.append("(..)");
        }

      } else {
        sb.append("(");
        charArrayBuffer.appendTypeNames(sb, pt);
        sb.append(")");
      }
    }

    // Exceptions
    if (exceptionTypes == null) {
      exceptionTypes = extractTypes(5);
    }
    return sb.toString();
  }
}
