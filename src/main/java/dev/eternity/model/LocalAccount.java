/*
 * Keeps a website sign-in token for the client: the static block fixes the dashboard and API
 * addresses once, load restores a token from a JSON cache file, signIn trades a 32-hex-digit code
 * for a token, tick rechecks it every 20 seconds, and signOut forgets it locally before asking the
 * server to revoke it. Each network reply is applied through client.execute, and busy and checking
 * keep at most one sign-in and one check in flight. The cache stores the API address, so a token
 * saved for one server is ignored when another is configured.
 */
package dev.eternity.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;
import java.util.List;

import net.minecraft.class_310;

public final class LocalAccount {
	public static final URI DASHBOARD;
	private static final URI API;
	private static final URI HOSTED;

	static {
		HOSTED = hostedOrigin();
		int port = findPort();
		DASHBOARD = (HOSTED == null ? URI.create("http://localhost:" + port) : HOSTED)
			.resolve("/dashboard");
		API = (HOSTED == null ? URI.create("http://127.0.0.1:" + port) : HOSTED)
			.resolve("/api/mod-session");
	}

	/**
	 * An explicit eternity.siteUrl wins; otherwise setting eternity.sitePort alone forces local
	 * mode without reading the resource. A blank value means local mode, and any other value must
	 * be a bare https origin with an empty or / path, or class initialization fails.
	 */
	private static URI hostedOrigin() {
		String value = System.getProperty("eternity.siteUrl");
		if (value == null) {
			if (System.getProperty("eternity.sitePort") != null) return null;
			try (InputStream resource = LocalAccount.class
					.getResourceAsStream("/eternity-account-site.txt")) {
				value = resource == null ? "" : new String(resource.readAllBytes(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read the bundled account site", e);
			}
		}
		value = value.strip();
		if (value.isEmpty()) return null;
		URI uri = URI.create(value);
		if (!"https".equals(uri.getScheme()) || uri.getHost() == null
				|| uri.getUserInfo() != null || uri.getQuery() != null
				|| uri.getFragment() != null || !uri.getPath().isEmpty() && !uri.getPath().equals("/"))
			throw new IllegalArgumentException("eternity.siteUrl must be an HTTPS origin");
		return uri;
	}

	private HttpClient http;
	private Path cache;
	private String token;
	private String name;
	private String message = "";
	private boolean busy;
	private boolean checking;
	private long nextCheck;

	/**
	 * Clears the token first, so any failure leaves the account signed out: files over 4096 bytes,
	 * another server entry, missing or non-string fields and values failing valid all end that
	 * way. On success nextCheck is now, so the next tick verifies the token at once.
	 */
	public void load(Path file) {
		cache = file;
		token = null;
		name = null;
		try {
			if (!Files.isRegularFile(cache) || Files.size(cache) > 4096) return;
			JsonObject saved = JsonParser.parseString(Files.readString(cache)).getAsJsonObject();
			if (!API.toString().equals(saved.get("server").getAsString())) return;
			String candidate = saved.get("token").getAsString();
			String display = saved.get("name").getAsString();
			if (!valid(candidate, display)) return;
			token = candidate;
			name = display;
			nextCheck = System.nanoTime();
		} catch (IOException | RuntimeException ignored) {
			// Reject corrupt or foreign credentials without touching any existing file.
		}
	}

	/**
	 * The token must be exactly 43 word characters or hyphens; the name must be non-blank and at
	 * most 48 characters.
	 */
	private static boolean valid(String candidate, String display) {
		return candidate.matches("[\\w-]{43}") && !display.isBlank() && display.length() <= 48;
	}

	/**
	 * Writes a temp file in the same directory, owner read and write only where POSIX attributes
	 * exist, then atomically renames it over the cache; the finally delete only finds the temp if
	 * the move failed.
	 */
	private void save(String candidate, String display) throws IOException {
		Files.createDirectories(cache.getParent());
		FileSystem fs = cache.getFileSystem();
		Path temp = fs.supportedFileAttributeViews().contains("posix")
			? Files.createTempFile(cache.getParent(), ".account-", ".tmp",
				PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")))
			: Files.createTempFile(cache.getParent(), ".account-", ".tmp");
		try {
			JsonObject data = new JsonObject();
			data.addProperty("server", API.toString());
			data.addProperty("token", candidate);
			data.addProperty("name", display);
			Files.writeString(temp, data.toString());
			Files.move(temp, cache, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
		} finally {
			Files.deleteIfExists(temp);
		}
	}

	/**
	 * Out-of-range values are clamped: 0 becomes 1 and 70000 becomes 65535.
	 */
	private static int findPort() {
		Integer configured = Integer.getInteger("eternity.sitePort");
		if (configured != null) return Math.clamp(configured, 1, 65535);
		return 3000;
	}

	public boolean busy() { return busy; }
	public boolean signedIn() { return token != null; }
	public String name() { return name; }
	public String message() { return message; }

	/**
	 * Built once and reused; redirects are never followed and the selector always answers
	 * NO_PROXY, so requests go straight to the configured address.
	 */
	private HttpClient http() {
		if (http == null) http = HttpClient.newBuilder()
			.connectTimeout(Duration.ofSeconds(3))
			.followRedirects(HttpClient.Redirect.NEVER)
			.version(HttpClient.Version.HTTP_1_1)
			.proxy(new ProxySelector() {
				@Override public List<Proxy> select(URI uri) { return List.of(Proxy.NO_PROXY); }
				@Override public void connectFailed(URI uri, SocketAddress address, IOException failure) { }
			})
			.build();
		return http;
	}

	private static HttpRequest.Builder request() {
		return HttpRequest.newBuilder(API).timeout(Duration.ofSeconds(5));
	}

	/**
	 * Hyphens and spaces are removed before the check, so a code pasted in groups still passes if
	 * 32 hex digits remain; busy blocks a second request until the reply is handled.
	 */
	public void signIn(class_310 client, String code) {
		if (busy || signedIn()) return;
		String normalized = code.trim().replace("-", "").replace(" ", "");
		if (!normalized.matches("[a-fA-F0-9]{32}")) {
			message = "Paste the full sign-in code.";
			return;
		}
		busy = true;
		message = "Connecting to the website…";
		HttpRequest request = request()
			.header("Content-Type", "application/json")
			.POST(HttpRequest.BodyPublishers.ofString("{\"code\":\"" + normalized + "\"}"))
			.build();
		http().sendAsync(request, HttpResponse.BodyHandlers.ofString())
			.whenComplete((response, failure) -> client.execute(() -> {
				busy = false;
				if (failure != null) {
					message = "Website unavailable. Try again when it is online.";
					return;
				}
				if (response.statusCode() == 429) {
					message = "Too many attempts. Try again later.";
					return;
				}
				if (response.statusCode() == 401) {
					message = "Invalid or expired code. Generate a new one.";
					return;
				}
				try {
					if (response.statusCode() == 200) {
						JsonObject data = JsonParser.parseString(response.body()).getAsJsonObject();
						String candidate = data.get("token").getAsString();
						String display = data.get("name").getAsString();
						if (valid(candidate, display)) {
							// Saving before setting the fields means a failed write leaves the
							// account signed out.
							save(candidate, display);
							token = candidate;
							name = display;
							message = "";
							// The first check after sign-in waits 20 seconds, unlike load, which
							// checks at once.
							nextCheck = System.nanoTime() + Duration.ofSeconds(20).toNanos();
							return;
						}
					}
				} catch (IOException ignored) {
					message = "Couldn't save sign-in. Check the config folder and get a new code.";
					return;
				} catch (RuntimeException ignored) {
					// Fall through to the generic message below.
				}
				message = "Unexpected website response. Check the configured website.";
			}));
	}

	public void tick(class_310 client) {
		// nanoTime values are compared by subtraction so the test still holds across wraparound.
		if (token == null || checking || System.nanoTime() - nextCheck < 0) return;
		checking = true;
		String current = token;
		HttpRequest request = request().header("Authorization", "Bearer " + current).GET().build();
		http().sendAsync(request, HttpResponse.BodyHandlers.discarding())
			.whenComplete((response, failure) -> client.execute(() -> {
				checking = false;
				// A reply for a token that has since changed or been cleared is ignored.
				if (!current.equals(token)) return;
				nextCheck = System.nanoTime() + Duration.ofSeconds(20).toNanos();
				// Only a 401 signs out; network failures and other statuses just schedule the next
				// check.
				if (failure == null && response.statusCode() == 401)
					clear("Access was revoked or expired. Generate a new code.");
			}));
	}

	/**
	 * Local state is cleared before the request goes out, so signing out works offline; the reply
	 * only changes the message, and only if the file was deleted and no new sign-in has started
	 * since.
	 */
	public void signOut(class_310 client) {
		if (token == null || busy) return;
		HttpRequest request = request().header("Authorization", "Bearer " + token).DELETE().build();
		boolean erased = clear("Signed out.");
		http().sendAsync(request, HttpResponse.BodyHandlers.discarding())
			.whenComplete((response, failure) -> client.execute(() -> {
			if (!erased || token != null || busy) return;
			if (failure != null || response.statusCode() != 200)
				message = "Signed out locally. Revoke access from the website if needed.";
		}));
	}

	/**
	 * The fields are cleared even when deleting the file fails; the result reports only whether
	 * the file removal worked.
	 */
	private boolean clear(String status) {
		token = null;
		name = null;
		message = status;
		try {
			Files.deleteIfExists(cache);
			return true;
		} catch (IOException ignored) {
			message = "Could not remove remembered sign-in. Check the config folder.";
			return false;
		}
	}
}
