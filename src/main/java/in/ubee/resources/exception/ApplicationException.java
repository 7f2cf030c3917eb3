/*
 * Supplies a shared handler for the application error domain that turns the key
 * application.access_denied into an AccessDeniedException and ignores any other key in that
 * domain.
 */
package in.ubee.resources.exception;

public class ApplicationException extends UbeeException {
	
	public static final ErrorHandler HANDLER = new ErrorHandler() {
		@Override
		public boolean accepts(String domain) {
			return domain.equals("application");
		}

        @Override
        public void handle(String errorKey) throws AccessDeniedException {
            if (errorKey.equals("application.access_denied")) {
                throw new AccessDeniedException("Access Denied");
            }
        }
	};

}
