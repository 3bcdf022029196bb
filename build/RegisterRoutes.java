/*
 * Rewrites a compiled LogisticsCenter class in place with ASM, given the classes folder as the
 * only argument. It first lists the ARouter routes folder and keeps each Root, Providers or
 * Interceptors class file as a dotted class name. Then it streams LogisticsCenter through a
 * ClassVisitor that, inside loadRouterMap only, emits a static register call for each collected
 * name before every void return. The names list is filled before the class is read, and the
 * anonymous visitors share it. The output overwrites the original class file.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Build step in place of the arouter-register Gradle plugin: puts a register("...") call for every
 * generated ARouter$$Root$$, $$Providers$$ and $$Interceptors$$ class into
 * LogisticsCenter.loadRouterMap(), so that ARouter finds the routes without scanning dex files.
 * Usage: java -cp asm.jar RegisterRoutes.java <classes dir>
 */
public class RegisterRoutes {
    public static void main(String[] args) throws Exception {
        File classes = new File(args[0]);
        // listFiles returns null when the folder is missing; the loop then runs over an empty
        // array, so LogisticsCenter is still rewritten but gets no register calls.
        File[] generated = new File(classes, "com/alibaba/android/arouter/routes").listFiles();
        List<String> names = new ArrayList<>();
        for (File file : generated == null ? new File[0] : generated) {
            String name = file.getName();
            // Exactly one module suffix with no further $ is allowed, so group classes such as
            // ARouter$$Group$$app and nested classes are skipped, while ARouter$$Root$$app.class
            // matches.
            if (name.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$[^$]+\\.class")) {
                // Dropping the last 6 characters removes ".class", so ARouter$$Root$$app.class
                // becomes com.alibaba.android.arouter.routes.ARouter$$Root$$app.
                names.add("com.alibaba.android.arouter.routes." + name.substring(0, name.length() - 6));
            }
        }
        File center = new File(classes, "com/alibaba/android/arouter/core/LogisticsCenter.class");
        ClassReader reader = new ClassReader(Files.readAllBytes(center.toPath()));
        // Passing the reader lets ASM copy unchanged methods directly; flags 0 means max stack is
        // not recomputed, which is why visitMaxs is raised by hand below.
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
                // Every other method goes to the writer unchanged.
                if (!name.equals("loadRouterMap")) {
                    return mv;
                }
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        // The calls are placed before each void RETURN, so each return path of
                        // loadRouterMap registers all names; other opcodes pass through untouched.
                        if (opcode == Opcodes.RETURN) {
                            for (String className : names) {
                                // Each name is pushed as a constant and consumed by the static
                                // register(String) call, leaving the stack as it was.
                                super.visitLdcInsn(className);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, "com/alibaba/android/arouter/core/LogisticsCenter",
                                        "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }

                    @Override
                    public void visitMaxs(int maxStack, int maxLocals) {
                        // The injected code needs one stack slot for the string; a method that
                        // declared 0 would otherwise be too small for the added instructions.
                        super.visitMaxs(Math.max(maxStack, 1), maxLocals);
                    }
                };
            }
        }, 0);
        Files.write(center.toPath(), writer.toByteArray());
        System.out.println("ARouter: registered " + names.size() + " route classes");
    }
}
