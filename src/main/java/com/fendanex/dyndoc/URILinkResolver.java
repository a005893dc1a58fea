/*
 * Turns Markdown image, link and reference targets into inline PNG data URIs when the target loads
 * as an image, for the HTML renderer that St2Flexmark builds. Targets resolve against
 * St2Flexmark.basePath, which must already be set for the current render.
 */
package com.fendanex.dyndoc;

import com.fendanex.PathUtility;
import com.vladsch.flexmark.ast.Image;
import com.vladsch.flexmark.ast.Link;
import com.vladsch.flexmark.ast.Node;
import com.vladsch.flexmark.ast.Reference;
import com.vladsch.flexmark.html.LinkResolver;
import com.vladsch.flexmark.html.LinkResolverFactory;
import com.vladsch.flexmark.html.renderer.LinkResolverContext;
import com.vladsch.flexmark.html.renderer.LinkStatus;
import com.vladsch.flexmark.html.renderer.LinkType;
import com.vladsch.flexmark.html.renderer.ResolvedLink;
import com.vladsch.flexmark.util.ImageUtils;

import java.awt.image.BufferedImage;
import java.util.Optional;
import java.util.Set;

public class URILinkResolver implements LinkResolver {
	/**
	 * Creates a fresh resolver per rendering context, declares no ordering against other
	 * factories, and is not global in scope.
	 */
	public static class Factory implements LinkResolverFactory {
		public Set<Class<? extends LinkResolverFactory>> getAfterDependents() {
			return null;
		}
	
		public Set<Class<? extends LinkResolverFactory>> getBeforeDependents() {
			return null;
		}
	
		public boolean affectsGlobalScope() {
			return false;
		}
	
		@Override
		public LinkResolver create(LinkResolverContext context) {
			return new URILinkResolver();
		}
	}

    public ResolvedLink resolveLink(Node node, LinkResolverContext context, ResolvedLink link) {

        // Other nodes, and targets that fail to load as an image, fall through to an UNKNOWN
        // status.
        if (node instanceof Image || node instanceof Link || node instanceof Reference) {
        	String path = PathUtility.resolvePath(St2Flexmark.basePath, link.getUrl());

        	// convert the resolved path into a URI for loading the image
        	String s=PathUtility.toURI(path);
            Optional<BufferedImage> image = Optional.ofNullable(ImageUtils.loadImageFromURL(s, false));
			if (image.isPresent()) {
                // Even for a Link node, success retypes it as IMAGE.
                String base64encoding = Base64Utils.base64Encode(image.get());
				
                return link.withLinkType(LinkType.IMAGE)
                        .withUrl(base64encoding)
                        .withStatus(LinkStatus.VALID);
            }
        }

        return link.withStatus(LinkStatus.UNKNOWN);
    }
}
