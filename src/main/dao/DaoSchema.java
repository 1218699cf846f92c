/*
 * Generates the greenDAO data layer: a news item table and an image source table, each with an
 * auto id, written as Java sources under the directory named by the first argument.
 */
import java.io.File;

import org.greenrobot.greendao.generator.*;

/** The database schema: the build runs it to generate the data layer into args[0]. */
public class DaoSchema {

	public static void main(String[] args) throws Exception {
		Schema schema = new Schema(1, "com.cyvemex.atvquadbikelivewallpaper");

		Entity rssitem = schema.addEntity("Rssitem");
		rssitem.addIdProperty();
		rssitem.addStringProperty("link");
		rssitem.addStringProperty("title");
		rssitem.addStringProperty("content");
		rssitem.addStringProperty("description");
		rssitem.addStringProperty("pubDate");
		rssitem.addIntProperty("dateAdded");

		Entity imagesource = schema.addEntity("Imagesource");
		imagesource.addIdProperty();
		imagesource.addStringProperty("url");
		// notNull makes cached a plain int in the generated class, unlike the nullable dateAdded,
		// which stays an Integer.
		imagesource.addIntProperty("cached").notNull();

		new File(args[0]).mkdirs();
		new DaoGenerator().generateAll(schema, args[0]);
	}
}
