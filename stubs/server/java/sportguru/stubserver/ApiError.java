// Stand-in for the app's server: a refusal, answered as {"error": message, "error_code": code}.
package sportguru.stubserver;

final class ApiError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	final int code;

	ApiError(String message) {
		this(message, 400);
	}

	ApiError(String message, int code) {
		super(message);
		this.code = code;
	}
}
