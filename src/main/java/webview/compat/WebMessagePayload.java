package webview.compat;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Holds either text (type 0) or bytes (type 1). Asking for the kind it was not built with throws
 * IllegalStateException.
 */
public class WebMessagePayload {
	private final String text;
	private final byte[] bytes;
	private final z.d_2[] accessors;
	private final int type;

	public WebMessagePayload(final String s, final z.d_2[] accessors) {
		text = s;
		bytes = null;
		this.accessors = accessors;
		type = 0;
	}

	/**
	 * Fails whenever the requested kind differs from the one fixed by the constructor.
	 */
	private void checkType(final int expectedType) {
		if (expectedType != type) {
			throw new IllegalStateException(
				"Wrong data accessor type detected. " + typeName(type) + " expected, but got " + typeName(expectedType));
		}
	}

	public String getText() {
		checkType(0);
		return text;
	}

	public WebMessagePayload(@NonNull final byte[] bytes, final z.d_2[] accessors) {
		Objects.requireNonNull(bytes);
		this.bytes = bytes;
		text = null;
		this.accessors = accessors;
		type = 1;
	}

	@NonNull
	private String typeName(final int type) {
		switch (type) {
		case 0:
			return "String";
		case 1:
			return "ArrayBuffer";
		default:
			return "Unknown";
		}
	}
}
