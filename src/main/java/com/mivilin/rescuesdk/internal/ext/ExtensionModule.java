/*
 * Collects the ExtensionModules classes named in @Requires on each given extension class, creates
 * each one with its no-argument constructor and installs the module that the ModuleInstaller picks
 * from it. DefaultModuleInstaller installs the secondary module, and AnnotatedModuleInstaller
 * installs the primary module and first declares the Extensions map. A class that cannot be
 * instantiated is logged and skipped, and the rest are still installed.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.multibindings.MapBinder;
import com.mivilin.rescuesdk.api.ext.Extension;
import com.mivilin.rescuesdk.internal.InternalLoggerFactory;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Installs modules from client extensions and handles nested extension module dependencies.
 */
public class ExtensionModule extends AbstractModule {

  /**
   * An interface that enabled altering how an {@link ExtensionModules} module is installed
   */
  public static interface ModuleInstaller {
    /**
     * Chooses which of the extension's two modules gets installed; it is called once for each
     * distinct required class.
     */
    Module createModule(ExtensionModules extension);

    /**
     * An opportunity to inject addition bindings to the {@link Binder} needed for module installing
     */
    void configureBinder(Binder binder);
  }

  /**
   * The default module installer.
   */
  public static class DefaultModuleInstaller implements ModuleInstaller {
    @Override
    public Module createModule(ExtensionModules extension) {
      return extension.getSecondaryModule();
    }

    @Override
    public void configureBinder(Binder binder) {
    }
  }

  /**
   * An enhanced module installer for annotation based extension loading.
   */
  public static class AnnotatedModuleInstaller implements ModuleInstaller {
    @Override
    public Module createModule(ExtensionModules extension) {
      return extension.getPrimaryModule();
    }

    @Override
    public void configureBinder(Binder binder) {
      // Declaring the map binder with no entries makes the Extensions map injectable, as an empty
      // map, even when no installed module adds to it.
      MapBinder.newMapBinder(binder, Class.class, Object.class, Extensions.class);
    }
  }

  private final Logger logger = InternalLoggerFactory.getLogger(getClass());
  private final ModuleInstaller installer;
  private Set<Class<? extends Extension>> extensionClasses;

  public ExtensionModule(Set<Class<? extends Extension>> extensions, ModuleInstaller installer) {
    this.installer = installer;
    this.extensionClasses = extensions;
  }

  @Override
  protected void configure() {
    // Binder setup must run before any extension module is installed.
    installer.configureBinder(binder());
    installRequiredModules();
  }

  private void installRequiredModules() {
    // A set, so a module class required by several extensions is instantiated and installed only
    // once; its iteration order is not the order in the annotations.
    Set<Class<? extends ExtensionModules>> required = new HashSet<Class<? extends ExtensionModules>>();

    for (Class<? extends Extension> moduleClass : extensionClasses) {
      Requires requires = moduleClass.getAnnotation(Requires.class);
      if (requires != null) {
        for (Class<? extends ExtensionModules> module : requires.value()) {
          required.add(module);
        }
      }
    }

    for (Class<? extends ExtensionModules> moduleClass : required) {
      try {
        // Needs an accessible no-argument constructor; Class.newInstance reports a missing or
        // inaccessible one through the two exceptions caught below.
        ExtensionModules extensionModules = moduleClass.newInstance();
        install(installer.createModule(extensionModules));
      } catch (InstantiationException e) {
        logger.error("{} must have a default ctor", moduleClass);
      } catch (IllegalAccessException e) {
        logger.error("{} must have a public ctor", moduleClass);
      }
    }
  }
}
