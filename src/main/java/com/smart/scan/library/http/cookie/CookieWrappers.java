/*
 * Collects cookie fields through a chained builder and turns them into an immutable CookieWrapper
 * whose getters only return the stored values. Each setter stores one field and returns the same
 * builder. build copies the current fields into a new SimpleCookieWrapper, so one builder can
 * produce several cookies.
 */
package com.smart.scan.library.http.cookie;

/**
 * Builds CookieWrapper instances.
 */
public final class CookieWrappers {

	private CookieWrappers() {
	}

	public static final class CookieWrapperBuilder {
		private String name;
		private String value;
		private String domain;
		/**
		 * If the matching setter is never called, path defaults to "/" and expiry to
		 * Long.MAX_VALUE, which no real timestamp reaches. Name, value and domain stay null in
		 * that case.
		 */
		private String path = "/";
		private long expiresAt = Long.MAX_VALUE;
		private boolean httpOnly;
		private boolean secure;

		public CookieWrapperBuilder name(String name) {
			this.name = name;
			return this;
		}

		public CookieWrapperBuilder value(String value) {
			this.value = value;
			return this;
		}

		public CookieWrapperBuilder domain(String domain) {
			this.domain = domain;
			return this;
		}

		public CookieWrapperBuilder path(String path) {
			this.path = path;
			return this;
		}

		public CookieWrapperBuilder expiresAt(long expiresAt) {
			this.expiresAt = expiresAt;
			return this;
		}

		/**
		 * Only sets the flag. A builder cannot clear httpOnly or secure once they are set.
		 */
		public CookieWrapperBuilder httpOnly() {
			this.httpOnly = true;
			return this;
		}

		public CookieWrapperBuilder secure() {
			this.secure = true;
			return this;
		}

		public CookieWrapper build() {
			// Fields are copied here, so later builder changes leave built cookies unchanged. No
			// field is checked.
			return new SimpleCookieWrapper(this);
		}
	}

	private static final class SimpleCookieWrapper implements CookieWrapper {
		private final String name;
		private final String value;
		private final String domain;
		private final String path;
		private final long expiresAt;
		private final boolean httpOnly;
		private final boolean secure;

		SimpleCookieWrapper(CookieWrapperBuilder builder) {
			name = builder.name;
			value = builder.value;
			domain = builder.domain;
			path = builder.path;
			expiresAt = builder.expiresAt;
			httpOnly = builder.httpOnly;
			secure = builder.secure;
		}

		@Override
		public String name() {
			return name;
		}

		@Override
		public String value() {
			return value;
		}

		@Override
		public String domain() {
			return domain;
		}

		@Override
		public String path() {
			return path;
		}

		@Override
		public long expiresAt() {
			return expiresAt;
		}

		@Override
		public boolean httpOnly() {
			return httpOnly;
		}

		@Override
		public boolean secure() {
			return secure;
		}
	}
}
