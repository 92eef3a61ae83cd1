package bnr;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

/**
 * Replacement for the house-ad banner server, bnr.maker.example (stubs/hosts points the name at
 * 127.0.0.1). It answers GET /and/banner/bnr.php?mp=..&lang=..&c=..&t=.. with 200; when types holds
 * t, it adds X-BMPON and X-SECOND: sec and a PNG banner of one solid colour for t (c orange, a green).
 */
public class BannerServer extends Thread {
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private ServerSocket ss;
	private String types;
	private int sec;

	public BannerServer(String _types, int _sec) throws Exception {
		ss = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
		types = _types;
		sec = _sec;
		setDaemon(true);
		start();
	}

	public void run() {
		while (!ss.isClosed()) {
			try (Socket s = ss.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				String path = in.readLine().split(" ")[1];
				for (String l = in.readLine(); l != null && !l.isEmpty(); l = in.readLine());
				requests.add(path);
				String t = path.replaceAll(".*[?&]t=([^&]*).*", "$1");
				String head = "HTTP/1.1 200 OK\r\nConnection: close\r\n";
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				if (types.contains(t)) {
					head += "X-BMPON: 1\r\nX-SECOND: " + sec + "\r\n";
					BufferedImage img = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
					for (int x = 0; x < 320; x++)
						for (int y = 0; y < 50; y++) img.setRGB(x, y, t.equals("c") ? 0xffa000 : 0x30a030);
					ImageIO.write(img, "png", png);
				}
				OutputStream out = s.getOutputStream();
				out.write((head + "Content-Length: " + png.size() + "\r\n\r\n").getBytes());
				png.writeTo(out);
			} catch (Exception e) {
			}
		}
	}

	public void close() throws Exception {
		ss.close();
	}
}
