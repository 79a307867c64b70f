import java.io.File;

import sg.edu.gallelix.drmPublisher.DDFile;
import sg.edu.gallelix.drmPublisher.DMFile;
import sg.edu.gallelix.drmPublisher.MMSFile;

/**
 * Packages a media file for OMA DRM forward-lock delivery: writes its .dm, .dd and .mms files
 * in the media file's folder and prints their paths.
 * Usage, after the build: java -cp target/classes example/Publish.java <media file> <from> <to>
 */
public class Publish {
	public static void main(String[] args) throws Exception {
		// The canonical form gives a non-null parent even when the argument is a bare name such as
		// "logo.png".
		File media = new File(args[0]).getCanonicalFile();
		String folder = media.getParent() + File.separator;

		DMFile dmFile = new DMFile(media);
		// With an empty prefix the .dm file takes the media file's base name, so logo.png gives
		// logo.dm.
		File dm = dmFile.generateDMFile("", folder);

		DDFile ddFile = new DDFile(dm, dmFile.getContentType());
		ddFile.setName(media.getName());
		ddFile.setVendor("drmPublisher");
		File dd = ddFile.generateDDFile(folder);

		// Bare digits such as "6591234567" make formatAddress throw NonMMSAddressException.
		MMSFile mmsFile = new MMSFile(MMSFile.formatAddress(args[1]), MMSFile.formatAddress(args[2]), null, null);
		mmsFile.AddContent(dm);
		File mms = mmsFile.generateMMSFile(folder);

		System.out.println(dm.getPath());
		System.out.println(dd.getPath());
		System.out.println(mms.getPath());
	}
}
